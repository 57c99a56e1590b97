/*
 * Backs a view-scoped form for creating or editing one security domain, using the server settings
 * held by the shared atualizadorMB. iniciar looks the domain up by the securityDomain request
 * parameter. When it is found, iniciar switches to edit mode and keeps a clone of the loaded
 * state, so salvar can send both the edited and the original versions to the session bean. Without
 * a name, or when nothing loads, salvar adds a new domain instead.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanSecurityDomainLocal;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.vo.SecurityDomainVO;

import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class SecurityDomainMB implements Serializable {

    /**
     * False means salvar adds a new domain. iniciar sets it true only after a domain was loaded.
     */
    private Boolean isAlteracao = false;

    /**
     * Copy of the domain as loaded, taken before the form edits securityDomain. It stays null in
     * create mode.
     */
    private SecurityDomainVO oldSecurityDomain;

    private SecurityDomainVO securityDomain;

    @ManagedProperty("#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;

    @EJB
    SessionBeanSecurityDomainLocal ejbSecurityDomain;

    @PostConstruct
    public void iniciar() {

        String sdName = JsfUtil.getRequestParameter("securityDomain");

        if (sdName != null && !sdName.equals("null")) {

            try {
                securityDomain = ejbSecurityDomain.getSecurityDomain(atualizadorMB.getGrAtualizadorJava(), sdName);
            } catch (AtualizadorException ex) {
                // The message key comes from getMensagem, and the exception's own message fills
                // the placeholder.
                JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
                        ex.getMensagem(), new Object[]{ex.getMessage()});
            }
            // Not loaded (lookup failed or no such name): the form stays in create mode.
            if (securityDomain == null) {
                return;
            }
            isAlteracao = true;
            
            try {
                // Cloned right after loading, before any edit, so it holds the original values.
                // Edit mode is already set even if cloning fails.
                oldSecurityDomain = securityDomain.clone();
            } catch (CloneNotSupportedException ex) {
                JsfUtil.addErrorMessage(null, false, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMessage(), new Object[]{ex.getMessage()});
            }
        }
    }

    public void salvar() {
        try {
            if (isAlteracao) {
                ejbSecurityDomain.alterarSecurityDomain(atualizadorMB.getGrAtualizadorJava(), securityDomain, oldSecurityDomain);
                JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "alteracao.sucesso", null);
            } else {
                ejbSecurityDomain.adicionarSecurityDomain(atualizadorMB.getGrAtualizadorJava(), securityDomain);
                JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "insercao.sucesso", null);
            }
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
    }

    public void controlarInputSenha() {

        // Flips the changePassword flag. getChangePassword is unboxed here, so it must not be
        // null.
        if (securityDomain.getChangePassword()) {
            securityDomain.setChangePassword(Boolean.FALSE);
        } else {
            securityDomain.setChangePassword(Boolean.TRUE);
        }

    }

    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }

    public SecurityDomainVO getSecurityDomain() {
        // Created on first access so a create form can bind its fields before salvar runs.
        if (securityDomain == null) {
            securityDomain = new SecurityDomainVO();
        }
        return securityDomain;
    }

    public void setSecurityDomain(SecurityDomainVO securityDomain) {
        this.securityDomain = securityDomain;
    }

    public Boolean getIsAlteracao() {
        return isAlteracao;
    }

    public void setIsAlteracao(Boolean isAlteracao) {
        this.isAlteracao = isAlteracao;
    }


}
