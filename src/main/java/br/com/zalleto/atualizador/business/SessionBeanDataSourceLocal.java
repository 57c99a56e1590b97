/*
 * Local EJB view of the datasource operations; each takes the GrAtualizadorJava record that
 * supplies the CLI host and port.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.vo.DatasourceVO;
import br.com.zalleto.atualizador.vo.PoolStatisticsVO;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanDataSourceLocal {

    List<DatasourceVO> recuperarDatasources(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException;

    void testConnectionPool(String nameDatasource, GrAtualizadorJava grAtualizadorJava) throws AtualizadorException;

    void removerDatasource(String nameDatasource, GrAtualizadorJava grAtualizadorJava) throws AtualizadorException;

    /**
     * true requests disabling and false requests enabling; a successful call returns only after a
     * ten-second pause.
     */
    void habilitarDesabilitarDatasource(boolean enabled, String nameDatasource, GrAtualizadorJava grAtualizadorJava) throws AtualizadorException;

    void salvar(GrAtualizadorJava grAtualizadorJava, DatasourceVO datasource) throws AtualizadorException;

    /**
     * Returns null when no datasource has exactly the given name.
     */
    DatasourceVO getDatasource(GrAtualizadorJava grAtualizadorJava, String datasourceName) throws AtualizadorException;

    void alterar(GrAtualizadorJava grAtualizadorJava, DatasourceVO newDs, DatasourceVO oldDs) throws AtualizadorException;

    List<PoolStatisticsVO> recuperarPoolStatistics(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException;

}
