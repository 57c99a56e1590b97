/*
 * Drives deployments on a remote JBoss server through a JBossCli management connection whose host
 * and port come from the given GrAtualizadorJava record. Each method opens its own connection in a
 * try-with-resources block, so it is closed on every exit path. Each performs one action and turns
 * failures into AtualizadorException with a message key. Deployment actions collect their failures
 * in the client's error list rather than throwing, so removal and enable/disable inspect that list
 * after the call.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.util.cli.CliException;
import br.com.zalleto.atualizador.util.cli.JBossCli;
import br.com.zalleto.atualizador.vo.DeployVO;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.jboss.as.controller.client.helpers.standalone.DeploymentAction;

/**
 * Class-level NOT_SUPPORTED means any caller transaction is suspended while these calls run.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanDeploy implements SessionBeanDeployLocal {

    @Override
    public void removerDeploy(String nameDeploy, GrAtualizadorJava grAtualizadorJava) throws AtualizadorException {
        // The port is stored as text; a non-numeric value makes parseInt throw
        // NumberFormatException, which none of the catch clauses below handles.
        try (JBossCli jBossCli = new JBossCli(grAtualizadorJava.getIpCliAtu(), Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            jBossCli.doDeploymentAction(nameDeploy, DeploymentAction.Type.REMOVE);
            if (!jBossCli.getErrors().isEmpty()) {
                // The throw leaves the loop on its first pass, so only the first recorded error
                // reaches the caller, with that error's cause attached rather than the error
                // itself.
                for (Throwable ex : jBossCli.getErrors()) {
                    throw new AtualizadorException("deployment.remover.erro", ex.getLocalizedMessage(), ex.getCause());
                }
            }
        } catch (UnknownHostException ex) {
            Logger.getLogger(SessionBeanDeploy.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanDeploy.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        }
    }

    @Override
    public void habilitarDesabilitar(boolean habilitado, String nameDeploy, GrAtualizadorJava grAtualizadorJava) throws AtualizadorException {
        try (JBossCli jBossCli = new JBossCli(grAtualizadorJava.getIpCliAtu(), Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            // A true flag sends UNDEPLOY and a false flag sends DEPLOY.
            if (habilitado) {
                jBossCli.doDeploymentAction(nameDeploy, DeploymentAction.Type.UNDEPLOY);
            } else {
                jBossCli.doDeploymentAction(nameDeploy, DeploymentAction.Type.DEPLOY);
            }
            if (!jBossCli.getErrors().isEmpty()) {
                for (Throwable ex : jBossCli.getErrors()) {
                    throw new AtualizadorException("deployment.habilitarDesabilitar.erro", ex.getLocalizedMessage(), ex.getCause());
                }
            }
        } catch (UnknownHostException ex) {
            Logger.getLogger(SessionBeanDeploy.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanDeploy.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        }
    }

    @Override
    public List<DeployVO> recuperarDeployments(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException {
        try (JBossCli jBossCli = new JBossCli(grAtualizadorJava.getIpCliAtu(), Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            // getDeployments reports problems by throwing CliException instead of filling the
            // error list, hence the extra catch that keeps its own message.
            return jBossCli.getDeployments();
        } catch (CliException ex) {
            Logger.getLogger(SessionBeanDeploy.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("consultarDeployments.erro", ex.getMensagem(), ex.getCause());
        } catch (UnknownHostException ex) {
            Logger.getLogger(SessionBeanDeploy.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanDeploy.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        }
    }

}
