/*
 * Lists the deployments on the server and lets the user remove or enable/disable the selected one.
 * Both actions go through the deploy EJB with the configuration from the injected AtualizadorMB.
 * The view-scoped bean loads the list on construction, and each successful change calls iniciar
 * again to reload it before the success message. Errors become JSF messages from the
 * AtualizadorException key and text, and load failures are logged as well.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanDeployLocal;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.vo.DeployVO;

import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ConsultarDeploymentsMB implements Serializable {

    static final Logger LOG = Logger.getLogger(ConsultarDeploymentsMB.class.getName());

    /**
     * Null until a load succeeds; a failed load keeps whatever was there.
     */
    private List<DeployVO> deployList;
    /**
     * Selected deployment; both actions need it and identify it by name.
     */
    private DeployVO deploy;

    @ManagedProperty(value = "#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;

    @EJB
    SessionBeanDeployLocal ejbDeploy;

    @PostConstruct
    public void iniciar() {

        recuperarDeployments();

    }

    public void removerDeploy() {

        try {

            ejbDeploy.removerDeploy(deploy.getName(), atualizadorMB.getGrAtualizadorJava());

            // The reload comes before the success message and happens only when the removal did
            // not throw.
            iniciar();

            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "deployment.remover.sucesso", null);
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
    }

    public void habilitarDesabilitar() {

        try {

            // Sends the current enabled flag of the selected row with its name; the reload below
            // shows the resulting state.
            ejbDeploy.habilitarDesabilitar(deploy.isEnabled(), deploy.getName(), atualizadorMB.getGrAtualizadorJava());

            iniciar();

            JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, "deployment.habilitarDesabilitar.sucesso", null);

        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
    }

    public void recuperarDeployments() {

        try {

            setDeployList(ejbDeploy.recuperarDeployments(atualizadorMB.getGrAtualizadorJava()));

        } catch (AtualizadorException ex) {
            // Only load failures are logged here; failures in the two actions are only shown to
            // the user.
            LOG.log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }

    }

    public void retirarSelecao() {

        // Clears the selection so neither action has a target until a row is chosen again.
        setDeploy(null);

    }

    // <editor-fold defaultstate="collapsed" desc="getters e setters">
    public List<DeployVO> getDeployList() {
        return deployList;
    }

    public void setDeployList(List<DeployVO> deployList) {
        this.deployList = deployList;
    }

    public DeployVO getDeploy() {
        return deploy;
    }

    public void setDeploy(DeployVO deploy) {
        this.deploy = deploy;
    }

    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }
    // </editor-fold>

}
