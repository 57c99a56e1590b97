/*
 * Lists the server's datasources and lets the user test, remove, or enable/disable the selected
 * one. Each action goes through the datasource EJB with the configuration from the injected
 * AtualizadorMB. View scope keeps the list and the selection across the requests of one page. The
 * list is loaded on construction and reloaded after each successful change; errors become JSF
 * messages built from the AtualizadorException key and text.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanDataSourceLocal;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.vo.DatasourceVO;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ConsultarDatasourcesMB implements Serializable {

    /**
     * Null until a load succeeds; a failed reload keeps the previous list.
     */
    private List<DatasourceVO> datasourcesList;
    /**
     * Selected row; the three actions read its name, so it must be set before any of them runs.
     */
    private DatasourceVO datasource;

    @ManagedProperty(value = "#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;

    @EJB
    SessionBeanDataSourceLocal ejbDatasource;

    @PostConstruct
    public void init() {

        // Runs after injection, so atualizadorMB and the EJB are already available.
        recuperarDatasources();

    }

    public void recuperarDatasources() {

        try {

            setDatasourcesList(ejbDatasource.recuperarDatasources(atualizadorMB.getGrAtualizadorJava()));
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
    }

    public void testarConexao() {

        try {

            // The pool is addressed by the selected datasource's name only.
            ejbDatasource.testConnectionPool(datasource.getDatasourceName(), atualizadorMB.getGrAtualizadorJava());

            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "datasource.testar.sucesso", null);
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
    }

    public void removerDatasource() {

        try {

            ejbDatasource.removerDatasource(datasource.getDatasourceName(), atualizadorMB.getGrAtualizadorJava());

            // Reached only if the removal did not throw, so a failed removal leaves the shown list
            // as it was.
            recuperarDatasources();

            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "remocao.sucesso", null);
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }

    }
    
    public void habilitarDesabilitarDatasource() {

        try {

            // Sends the selected row's current enabled flag along with its name; the reload below
            // shows the state the server ends up in.
            ejbDatasource.habilitarDesabilitarDatasource(datasource.isEnabled(), datasource.getDatasourceName(), atualizadorMB.getGrAtualizadorJava());
            recuperarDatasources();

            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "alteracao.sucesso", null);
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }

    }

    public void retirarSelecao() {

        // Clears the selection so no row stays chosen for the next action.
        setDatasource(null);

    }

    // <editor-fold defaultstate="collapsed" desc="getters e setters">
    public List<DatasourceVO> getDatasourcesList() {
        return datasourcesList;
    }

    public void setDatasourcesList(List<DatasourceVO> datasourcesList) {
        this.datasourcesList = datasourcesList;
    }

    public DatasourceVO getDatasource() {
        return datasource;
    }

    public void setDatasource(DatasourceVO datasource) {
        this.datasource = datasource;
    }

    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }
// </editor-fold>
}
