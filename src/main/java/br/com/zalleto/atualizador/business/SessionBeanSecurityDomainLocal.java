/*
 * Declares the local contract for managing the security domains of a GrAtualizadorJava
 * configuration: listing them, reading one by name, adding, altering and removing one, and asking
 * whether a name may be removed.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.vo.SecurityDomainVO;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanSecurityDomainLocal {

    List<SecurityDomainVO> recuperarSecurityDomains(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException;

    /**
     * Unlike the other operations, this check takes only the domain name, with no configuration
     * object, and declares no AtualizadorException.
     */
    Boolean checkIfSecurityDomainIsRemovable(String securityDomainName);

    void removerSecurityDomain(GrAtualizadorJava grAtualizadorJava, String securityDomainName) throws AtualizadorException;

    void adicionarSecurityDomain(GrAtualizadorJava grAtualizadorJava, SecurityDomainVO securityDomainVO) throws AtualizadorException;

    /**
     * Looks a single domain up by name within the given configuration.
     */
    SecurityDomainVO getSecurityDomain(GrAtualizadorJava grAtualizadorJava, String securityDomainName) throws AtualizadorException;

    /**
     * Receives the new and the current state of the domain as separate objects.
     */
    void alterarSecurityDomain(GrAtualizadorJava grAtualizadorJava, SecurityDomainVO securityDomainNovo, SecurityDomainVO securityDomainAtual) throws AtualizadorException;
    
}
