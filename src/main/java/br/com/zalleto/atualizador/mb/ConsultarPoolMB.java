/*
 * Loads connection-pool statistics once when the view is created, for the installation chosen in
 * the shared atualizadorMB; consultarPool is public so the same query can be repeated. A failed
 * query leaves poolStatistics at its earlier value, null on first load. It also adds a bundle
 * error message keyed by the exception's getMensagem(), with its getMessage() text as parameter.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanDataSourceLocal;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.vo.PoolStatisticsVO;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ConsultarPoolMB implements Serializable {
    
    private List<PoolStatisticsVO> poolStatistics;

    /**
     * Must be injected before init, because consultarPool dereferences it right away.
     */
    @ManagedProperty(value="#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;    
    
    @EJB
    SessionBeanDataSourceLocal ejbDataSource;
    
    @PostConstruct
    public void init() {                
        
       consultarPool();
    }    
    
    public void consultarPool() {
        
        try {
            poolStatistics = ejbDataSource.recuperarPoolStatistics(atualizadorMB.getGrAtualizadorJava());
        } catch(AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
        
    }

    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }

    public List<PoolStatisticsVO> getPoolStatistics() {
        return poolStatistics;
    }

    public void setPoolStatistics(List<PoolStatisticsVO> poolStatistics) {
        this.poolStatistics = poolStatistics;
    }
    
}
