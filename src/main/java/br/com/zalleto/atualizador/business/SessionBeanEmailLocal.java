/*
 * Local EJB contract used by callers for e-mail configuration lookups and create, update and
 * delete operations.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.persistence.GrConfEmail;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanEmailLocal {

    public void cadastrar(GrConfEmail confEmail);

    public void alterar(GrConfEmail confEmail);

    public void excluir(GrConfEmail confEmail);

    public GrConfEmail getConfiguracoesEmail(int codCem);

    public List<GrConfEmail> getConfiguracoes();

}
