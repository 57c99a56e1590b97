/*
 * Local EJB view of company data, the schema script version, e-mail configuration and the start
 * log entry, implemented by SessionBeanEmpresa.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.persistence.GrCadEmpresa;
import br.com.zalleto.atualizador.vo.ConfiguracoesEmailVO;

import javax.ejb.Local;

@Local
public interface SessionBeanEmpresaLocal {

    GrCadEmpresa getEmpresa(int nroEmpresa);

    int recuperarVersaoTabdef();
    
    void salvarConfiguracaoEmail(ConfiguracoesEmailVO configuracoesEmailVO) ;
    
    ConfiguracoesEmailVO getConfiguracoesEmail();

    void registrarStart(String artefato, String versao);

}
