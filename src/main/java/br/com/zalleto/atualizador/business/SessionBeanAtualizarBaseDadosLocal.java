/*
 * Local EJB view for running update scripts, reading and writing the stored version number, and
 * adding or removing the SYSDBA role entry and permissions on a datasource.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.tabdef.Atualizacao;
import br.com.zalleto.atualizador.vo.DatasourceVO;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanAtualizarBaseDadosLocal {

    List<String> atualizar(DatasourceVO datasourceVO, List<Atualizacao> atualizacoes) throws AtualizadorException;

    Object recuperarGrVersao();

    void atualizarGrVersao(int ultimoExecutado);

    void desbloquearSysdba(DatasourceVO datasourceVO);

    void acertarPermissoes(DatasourceVO datasourceVO);

    void criarRoleBloqueioSysdba(DatasourceVO datasourceVO);

}
