/*
 * Lists the stored e-mail configurations and deletes the selected one through the e-mail EJB. The
 * view-scoped bean loads the list in init and calls init again after a successful delete, so the
 * table drops the removed entry. Failures show an error message and log only the exception's
 * message, without its stack trace.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.business.SessionBeanEmailLocal;
import br.com.zalleto.atualizador.persistence.GrConfEmail;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;

import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ViewScoped
@ManagedBean
public class ConsultarEmailsMB implements Serializable {

    @EJB
    private SessionBeanEmailLocal ejbEmail;

    private List<GrConfEmail> emails;
    /**
     * Selected configuration set from the view; excluir passes it to the EJB.
     */
    private GrConfEmail grConfEmail;

    @PostConstruct
    public void init() {
        emails = ejbEmail.getConfiguracoes();
    }

    public void excluir() {
        try {
            ejbEmail.excluir(grConfEmail);
            // Skipped when excluir throws, so the list stays unchanged after a failed delete.
            init();
            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "email.excluir.configuracoes.sucesso", null);
        } catch (Exception e) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "email.salvar.configuracoes.erro", null);
            Logger.getLogger(ConsultarEmailsMB.class.getName()).log(Level.SEVERE, e.getMessage());
        }
    }

    // <editor-fold defaultstate="collapsed" desc="getters e setters">
    public List<GrConfEmail> getEmails() {
        return emails;
    }

    public GrConfEmail getGrConfEmail() {
        return grConfEmail;
    }

    public void setGrConfEmail(GrConfEmail grConfEmail) {
        this.grConfEmail = grConfEmail;
    }
    // </editor-fold>
}
