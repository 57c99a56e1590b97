/*
 * Exposes one SOAP operation that loads the updater configuration with id 1 through one EJB and
 * passes it to a second EJB to fetch the deployment list. Failures are logged and reported to the
 * caller as null.
 */
package br.com.zalleto.atualizador.ws;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanAtualizadorLocal;
import br.com.zalleto.atualizador.business.SessionBeanDeployLocal;
import br.com.zalleto.atualizador.vo.DeployVO;

import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Singleton;
import javax.jws.WebMethod;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

/**
 * Under the EJB default container-managed concurrency, a singleton's business methods take a write
 * lock, so concurrent getDeployments calls run one at a time.
 */
@WebService(serviceName = "AtualizadorWS")
@Singleton
public class AtualizadorWS {

    private static final Logger logger = Logger.getLogger(AtualizadorWS.class.getName());
    @Resource
    private WebServiceContext context;
    @EJB
    SessionBeanAtualizadorLocal ejbAtualizador;
    @EJB
    SessionBeanDeployLocal ejbDeploy;

    @WebMethod(operationName = "getDeployments")
    public @WebResult(name = "DeployVO") List<DeployVO> getDeployments() {
        // The {0} placeholder is filled with the current time.
        logger.log(Level.INFO, "Executando servico getDeployments as: {0}", new Date());

        try {
            // The configuration lookup runs first and its result feeds recuperarDeployments, so an
            // exception from either call lands in the catch.
            return ejbDeploy.recuperarDeployments(ejbAtualizador.recuperarConfAtualizador(1));
        } catch (Exception ex) {
            // With a null message, the log record carries only the exception and its stack trace.
            logger.log(Level.SEVERE, null, ex);
        }

        // Reached only after an exception; the caller then gets null rather than a fault,
        // so clients must treat null as failure.
        return null;
    }

}
