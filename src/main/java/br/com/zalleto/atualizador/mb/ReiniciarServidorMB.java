/*
 * Restarts the service named by getNomeServicoAtu in the shared settings, through ejbJboss, and
 * shows the exception's getMensagem as a message key if the call fails. With no scope annotation
 * the bean lives for one request, so it keeps no state between calls.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanJbossLocal;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;

@ManagedBean
public class ReiniciarServidorMB {

    @ManagedProperty("#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;

    @EJB
    SessionBeanJbossLocal ejbJboss;

    public void reiniciar() {
        try {
            ejbJboss.reiniciar(atualizadorMB.getGrAtualizadorJava().getNomeServicoAtu());
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
                    ex.getMensagem(), null);
        }

    }

    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }

}
