/*
 * Shows the JDBC drivers known to the server, fetched through the JBoss EJB with the configuration
 * from the injected AtualizadorMB. With no scope annotation the bean is request-scoped, so the
 * list is fetched again on every request that uses the bean. The selection lasts only for that
 * request. A failed fetch leaves the list null and shows the AtualizadorException key and text as
 * a JSF error.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanJbossLocal;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.vo.JdbcDriverVO;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;

@ManagedBean
public class ConsultarDriversMB {

    private List<JdbcDriverVO> driversList;
    /**
     * Row picked in the view; no method here acts on it beyond clearing it.
     */
    private JdbcDriverVO driver;

    @ManagedProperty(value = "#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;

    @EJB
    SessionBeanJbossLocal ejbJboss;

    @PostConstruct
    public void init() {

        // Runs after injection, so atualizadorMB is already set.
        recuperarDrivers();
    }

    public void recuperarDrivers() {

        try {

            setDriversList(ejbJboss.recuperarDrivers(atualizadorMB.getGrAtualizadorJava()));

        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
    }

    public void retirarSelecao() {

        // Clears the selected driver.
        setDriver(null);

    }

    // <editor-fold defaultstate="collapsed" desc="getters e setters">
    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }

    public List<JdbcDriverVO> getDriversList() {
        return driversList;
    }

    public void setDriversList(List<JdbcDriverVO> driversList) {
        this.driversList = driversList;
    }

    public JdbcDriverVO getDriver() {
        return driver;
    }

    public void setDriver(JdbcDriverVO driver) {
        this.driver = driver;
    }
    // </editor-fold>

}
