/*
 * JSF converter between stored "S"/"N" flags and the "true"/"false" strings a boolean view
 * component uses.
 */
package br.com.zalleto.atualizador.util.converters;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

@FacesConverter(value = "simNaoConverter")
public class SimNaoConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext context, UIComponent component,
            String value) {
        // Only the exact string "true" becomes "S"; null, "TRUE" or anything else becomes "N".
        if (value != null && value.equals("true")) {
            return "S";
        }
        return "N";
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component,
            Object value) {
        // String.valueOf lets any object whose text is "S" map to "true"; null gives "false".
        if (value != null && String.valueOf(value).equals("S")) {
            return "true";
        }
        return "false";
    }
}
