/*
 * Lists the security domains of the installation picked in the shared atualizadorMB and removes
 * the one the view selects. Removal has two steps. The bean first answers whether the selected
 * domain's name may be removed, and only then is removal requested and the list refetched. A
 * refusal only adds the securityDomain.remocao.naoPermitido message. Exceptions from any bean call
 * become bundle messages keyed by getMensagem(), with getMessage() as parameter.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanSecurityDomainLocal;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.vo.SecurityDomainVO;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ConsultarSecurityDomainsMB implements Serializable {
    
    private List<SecurityDomainVO> securityDomainList;
    /**
     * Selected row; remover reads its name, so a selection must exist before that action.
     */
    private SecurityDomainVO securityDomain;
    
    @ManagedProperty(value="#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;
    
    @EJB
    SessionBeanSecurityDomainLocal ejbSecurityDomain;
    
    @PostConstruct
    public void init() {
        
        recuperarSecurityDomains();
    }
    
    public void recuperarSecurityDomains() {
        
        try {
            setSecurityDomainList(ejbSecurityDomain.recuperarSecurityDomains(atualizadorMB.getGrAtualizadorJava()));
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
        
    }
    
    public void remover() {
        
        try {
            // The removability check takes only the name, while the removal itself also needs the
            // installation from atualizadorMB.
            if(ejbSecurityDomain.checkIfSecurityDomainIsRemovable(securityDomain.getName())) {
                
                ejbSecurityDomain.removerSecurityDomain(atualizadorMB.getGrAtualizadorJava(), securityDomain.getName());
                // The refetch runs only after a successful removal, so a refusal or an exception
                // leaves the shown list untouched.
                recuperarSecurityDomains();
                
            } else {
                
               JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "securityDomain.remocao.naoPermitido", null);
            }
        } catch (AtualizadorException ex) {
                JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
    }
    
    public void retirarSelecao() {
        
        // Clears only the selection; the list is not refetched here.
        securityDomain = null;
    }

    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }

    public SecurityDomainVO getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(SecurityDomainVO securityDomain) {
        this.securityDomain = securityDomain;
    }

    public List<SecurityDomainVO> getSecurityDomainList() {
        return securityDomainList;
    }

    public void setSecurityDomainList(List<SecurityDomainVO> securityDomainList) {
        this.securityDomainList = securityDomainList;
    }
    
}
