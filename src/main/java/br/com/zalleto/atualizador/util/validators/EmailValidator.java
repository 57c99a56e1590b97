/*
 * A JSF validator registered as "emailValidator" that accepts null or empty input and checks
 * anything else with the Commons Validator email rules. On failure it throws a ValidatorException
 * with an error-level message read under key "email.invalido" for the view's locale.
 */
package br.com.zalleto.atualizador.util.validators;

import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.FacesValidator;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

@FacesValidator(value = "emailValidator")
public class EmailValidator implements Validator {

    @Override
    public void validate(FacesContext context, UIComponent componente, Object value) throws ValidatorException {
        if (value != null && !"".equals(value)) {
            // The fully qualified name is needed because this class has the same simple name as
            // the library class.
            if (!org.apache.commons.validator.routines.EmailValidator.getInstance().isValid(value.toString())) {
                String mensagem = JsfUtil.getMessageResourceString(Constantes.RESOURCE_BUNDLE_MENSAGENS, "email.invalido", null, context.getViewRoot().getLocale());
                // The same localized text serves as both summary and detail.
                FacesMessage msg = new FacesMessage(mensagem, mensagem);
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                throw new ValidatorException(msg);
            }
        }
    }

}
