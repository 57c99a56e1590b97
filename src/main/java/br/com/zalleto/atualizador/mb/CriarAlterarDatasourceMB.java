/*
 * Backs a form that either creates a datasource or edits an existing one, depending on the
 * datasource request parameter. In edit mode init loads the datasource, snapshots it into
 * oldDatasource and splits its connection URL into ipBD, portaBD and caminhoBD. In create mode
 * getDatasource supplies preset defaults. Both paths then rebuild the URL from those three fields
 * and load the driver list. salvar calls alterar with the new and old copies when editing, or
 * salvar when creating.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanDataSourceLocal;
import br.com.zalleto.atualizador.business.SessionBeanJbossLocal;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.vo.DatasourceVO;
import br.com.zalleto.atualizador.vo.JdbcDriverVO;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;

@ManagedBean
@ViewScoped
public class CriarAlterarDatasourceMB implements Serializable {
    
    /**
     * init sets it TRUE only after an existing datasource loads; salvar branches on it to choose
     * between alterar and salvar.
     */
    private Boolean isAlteracao = false;
    
    private DatasourceVO datasource;
    /**
     * Copy taken before any form edits, so alterar receives the datasource as it was loaded; stays
     * null if cloning fails.
     */
    private DatasourceVO oldDatasource;
    
    @ManagedProperty(value="#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;
    
    /**
     * Null until set or first read through getIpBD, which falls back to the installation's
     * getIplocalJbossAtu().
     */
    private String ipBD;
    private int portaBD = 3050;
    private String caminhoBD = "C:/Zalleto/SIA7/SGB_DADOS/SIADADOS.FDB";
    
    private List<JdbcDriverVO> drivers;
    
    @EJB
    SessionBeanJbossLocal ejbJboss;
    
    @EJB
    SessionBeanDataSourceLocal ejbDatasource;
        
    @PostConstruct
    public void iniciar() {
                
        String dsName = JsfUtil.getRequestParameter("datasource");
        
        // The literal text "null" counts the same as an absent parameter; both mean create mode.
        if(dsName != null && !dsName.equals("null")) {
            
            try {
                datasource = ejbDatasource.getDatasource(atualizadorMB.getGrAtualizadorJava(), dsName);
            } catch(AtualizadorException ex) {
                JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
            }
            // Not loaded (lookup failed or no such name): nothing to edit, so the view stops here.
            if (datasource == null) {
                // Returning here also skips montarUrl and recuperarDrivers, so drivers stays null.
                return;
            }
            
            isAlteracao = Boolean.TRUE;
            
            try {
                oldDatasource = datasource.clone();
            } catch (CloneNotSupportedException ex) {
                JsfUtil.addErrorMessage(null, false, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMessage(), new Object[]{ex.getMessage()});
            }
            
            // Example: jdbc:firebirdsql://dbhost:3050/C:/dados/X.FDB
            String url = datasource.getConnectionUrl().substring(datasource.getConnectionUrl().indexOf("//") + 2);
            
            // Tracing the example: url becomes "dbhost:3050/C:/dados/X.FDB", and ipBD takes the
            // text between "//" and the next colon, "dbhost".
            ipBD = datasource.getConnectionUrl().substring(datasource.getConnectionUrl().indexOf("//") + 2, datasource.getConnectionUrl().indexOf(":", datasource.getConnectionUrl().indexOf("//")));
            
            // The first colon and first slash of url bound the port, here "3050"; Integer.valueOf
            // needs digits there or throws NumberFormatException.
            String porta = url.substring(url.indexOf(":") + 1, url.indexOf("/"));
            
            portaBD = Integer.valueOf(porta);
            
            // Everything after the first slash, colons included, is the path: "C:/dados/X.FDB".
            caminhoBD = url.substring(url.indexOf("/") + 1);
        }
                
        // In edit mode this reassembles the URL from the parsed parts; in create mode
        // getDatasource and getIpBD supply what it needs.
        montarUrl();
        
        recuperarDrivers();
    }
    
    public void recuperarDrivers() {
        
        try {
            setDrivers(ejbJboss.recuperarDrivers(atualizadorMB.getGrAtualizadorJava()));
        } catch (AtualizadorException ex) {
        
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});            
        }
    }
    
    public void montarUrl() {
        
        getDatasource().setConnectionUrl("jdbc:firebirdsql://".concat(getIpBD()).concat(":").concat(String.valueOf(portaBD)).concat("/").concat(caminhoBD));
    }
    
    public void salvar(ActionEvent ae) {
        
        try {
            
            if(isAlteracao) {
                
                ejbDatasource.alterar(atualizadorMB.getGrAtualizadorJava(), datasource, oldDatasource);                
                
                JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "alteracao.sucesso", null);
                
            } else {
                
                ejbDatasource.salvar(atualizadorMB.getGrAtualizadorJava(), datasource);                    
                
                JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "insercao.sucesso", null);
            }            
            
        } catch (AtualizadorException ex) {
            
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});            
        }
    }

    /**
     * Creates a preset datasource on first access when none is loaded: the driver class and jar,
     * pool sizes 5 to 15, read-committed isolation, JTA on, useCcm off, prefill on and a
     * validation query.
     */
    public DatasourceVO getDatasource() {
        
        if(datasource == null) {
            
            datasource = new DatasourceVO();
            datasource.setDriverClass("org.firebirdsql.jdbc.FBDriver");
            datasource.setDriverName("jaybird-full-2.2.0_jdk6.jar");
            datasource.setMinPoolSize(5);
            datasource.setMaxPoolSize(15);
            datasource.setPassword("masterkey");
            datasource.setUserName("SYSDBA");
            datasource.setTransactionIsolation("TRANSACTION_READ_COMMITTED");
            datasource.setUseCcm(false);
            datasource.setUseJta(true);
            datasource.setPrefill(true);
            datasource.setCheckValidConnectionSql("SELECT CAST(1 AS INTEGER) FROM rdb$database");
        }
        
        return datasource;
    }

    public void setDatasource(DatasourceVO datasource) {
        this.datasource = datasource;
    }

    public String getCaminhoBD() {
        return caminhoBD;
    }

    public void setCaminhoBD(String caminhoBD) {
        this.caminhoBD = caminhoBD;
    }

    public String getIpBD() {
        
        if(ipBD == null) {
            ipBD = atualizadorMB.getGrAtualizadorJava().getIplocalJbossAtu();
        }
        
        return ipBD;
    }

    public void setIpBD(String ipBD) {
        this.ipBD = ipBD;
    }

    public int getPortaBD() {
        return portaBD;
    }

    public void setPortaBD(int portaBD) {
        this.portaBD = portaBD;
    }

    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }

    public List<JdbcDriverVO> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<JdbcDriverVO> drivers) {
        this.drivers = drivers;
    }

    public Boolean getIsAlteracao() {
        return isAlteracao;
    }

    public void setIsAlteracao(Boolean isAlteracao) {
        this.isAlteracao = isAlteracao;
    }
}
