/*
 * Shows the active systems and checks whether the selected one responds on the installation held
 * by the shared atualizadorMB. The list comes from the systems bean once at construction through
 * listar, which is public so it can be rerun. The status check goes through the server bean with
 * both the installation and the selected grSistemasJava.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanJbossLocal;
import br.com.zalleto.atualizador.business.SessionBeanSistemasLocal;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ConsultarSistemasMB implements Serializable {
    
    @EJB
    SessionBeanSistemasLocal ejbAplicacoes;
    
    @EJB
    SessionBeanJbossLocal ejbJboss;
        
    private GrSistemasJava grSistemasJava;
    private List<GrSistemasJava> aplicacoes;
    
    @ManagedProperty(value="#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;
    
    @PostConstruct
    public void iniciar() {
                
        listar();
                                         
    }        
    
    public void verificarStatus() {
        
        try {            
            
            // Only a true result produces the sistema.status.ok message; false adds nothing, and
            // failures give an error message with no parameters.
            if(ejbJboss.verificarStatus(atualizadorMB.getGrAtualizadorJava(), getGrSistemasJava())) {
                
                JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "sistema.status.ok", null);
            }
            
        } catch (AtualizadorException ex) {
            
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), null);
        }
    }
    
    public void retirarSelecao() {
        
        this.grSistemasJava = null;
    }
    
    public void listar() {
            
        // Passes Constantes.EMPRESA and two true flags as given; unlike the other bean calls it is
        // not wrapped in a try, so no failure here becomes a message.
        aplicacoes = ejbAplicacoes.getSistemasAtivos(Constantes.EMPRESA, true, true);
        
    }
    
    /**
     * No setter, so only listar replaces the list.
     */
    public List<GrSistemasJava> getAplicacoes() {
        
        return aplicacoes;
        
    }

    public GrSistemasJava getGrSistemasJava() {
        return grSistemasJava;
    }

    public void setGrSistemasJava(GrSistemasJava grSistemasJava) {
        this.grSistemasJava = grSistemasJava;
    }   

    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }     
}
