/*
 * Local EJB view of the deployment operations: removing, toggling and listing deployments on the
 * JBoss server described by a GrAtualizadorJava record, with failures surfacing as
 * AtualizadorException.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.vo.DeployVO;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanDeployLocal {

    void removerDeploy(String nomeDeploy, GrAtualizadorJava grAtualizadorJava) throws AtualizadorException;

    void habilitarDesabilitar(boolean habilitado, String nomeDeploy, GrAtualizadorJava grAtualizadorJava) throws AtualizadorException;

    List<DeployVO> recuperarDeployments(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException;

}
