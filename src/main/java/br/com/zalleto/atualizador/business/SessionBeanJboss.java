/*
 * Stateless EJB that checks whether a deployed application answers over HTTP, restarts a named
 * service, and reads server details and JDBC drivers from JBoss through its management CLI. Every
 * CLI call opens a new JBossCli session inside try-with-resources. The host and the port come from
 * GrAtualizadorJava, and the port is stored as text and parsed on each call. CLI and I/O failures
 * are logged and rethrown as AtualizadorException carrying a message key, so callers see one
 * exception type. The bean keeps no state between calls and runs outside transactions
 * (NOT_SUPPORTED).
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;
import br.com.zalleto.atualizador.util.AtualizadorUtil;
import br.com.zalleto.atualizador.util.cli.CliException;
import br.com.zalleto.atualizador.util.cli.JBossCli;
import br.com.zalleto.atualizador.vo.DeployVO;
import br.com.zalleto.atualizador.vo.JBossVO;
import br.com.zalleto.atualizador.vo.JdbcDriverVO;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanJboss implements SessionBeanJbossLocal {

    @Override
    public boolean verificarStatus(GrAtualizadorJava grAtualizadorJava, GrSistemasJava grSistemasJava) throws AtualizadorException {
        // Stays false when grAtualizadorJava is null, and also when the HTTP check fails but the
        // CLI returns a null deployment list. Every other path that does not get HTTP 200 ends in
        // an exception, not a false result.
        boolean status = false;

        if (grAtualizadorJava != null) {
            try {
                // Requests the application context on the local JBoss address and port. Any status
                // other than 200, such as 404 or 503, leads to a deployment lookup over the CLI to
                // tell the caller why the system is not answering.
                int code = AtualizadorUtil.getResponseCode(
                        grAtualizadorJava.getIplocalJbossAtu(),
                        grAtualizadorJava.getPortalocalJbossAtu(),
                        grSistemasJava.getContextoJap());
                
                if (code == HttpURLConnection.HTTP_OK) {
                    status = true;
                } else {                                        
                    boolean baixada = false;
                    List<DeployVO> deploys = null;
                    
                    // The CLI session is closed by try-with-resources before the deployment list
                    // is examined, so the loop below works only on the returned list.
                    try (JBossCli jBossCli = new JBossCli(grAtualizadorJava.getIpCliAtu(), Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
                        deploys = jBossCli.getDeployments();
                    } catch (CliException ex) {
                        Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
                        throw new AtualizadorException("consultarServidor.erro");
                    } catch (IOException ex) {
                        Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
                        throw new AtualizadorException("erroConexaoCli");
                    }

                    if (deploys != null) {
                        for (DeployVO deploy : deploys) {
                            // Matching is a case-insensitive substring test: a system named
                            // "Vendas" matches both "vendas.war" and "VENDAS-api.war". One
                            // disabled match is enough to set baixada.
                            if (deploy.getName().toLowerCase().contains(grSistemasJava.getNomeJap().toLowerCase())) {
                                if (!deploy.isEnabled()) {
                                    baixada = true;
                                }
                            }
                        }

                        // A matching deployment that is enabled and the absence of any matching
                        // deployment both end in sistema.status.inexistente; only a disabled match
                        // yields sistema.status.desabilitada.
                        if (baixada) {
                            throw new AtualizadorException("sistema.status.desabilitada");
                        } else {
                            throw new AtualizadorException("sistema.status.inexistente");
                        }
                    }
                }

            } catch (MalformedURLException ex) {
                Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
                throw new AtualizadorException("sistema.status.erro");
            } catch (IOException ex) {
                Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
                throw new AtualizadorException("sistema.status.erro");
            }
        }

        return status;
    }

    @Override
    public void reiniciar(String nameService) throws AtualizadorException {
        try {
            // The exception thrown here is caught by the catch below. So a missing service name
            // and a failed restart both reach the caller as servico.msg.falha, with the inner
            // exception's localized message as detail.
            if (nameService == null || "".equals(nameService)) {
                throw new AtualizadorException("servicoNaoConfigurado");
            }
            AtualizadorUtil.reiniciarServico(nameService);
        } catch (AtualizadorException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("servico.msg.falha", ex.getLocalizedMessage(), ex.getCause());
        }
    }

    @Override
    public JBossVO consultarServidor(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException {
        JBossVO jBossVO = null;

        // Opens a fresh CLI session for this single query and returns getServerInfo's result as
        // is. Every failure path throws, so a null return can only come from the CLI itself.
        try (JBossCli jBossCli = new JBossCli(
                grAtualizadorJava.getIpCliAtu(),
                Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            jBossVO = jBossCli.getServerInfo();
        } catch (CliException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getMensagem(), ex.getCause());
        } catch (UnknownHostException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        }

        return jBossVO;
    }

    @Override
    public List<JdbcDriverVO> recuperarDrivers(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException {
        List<JdbcDriverVO> driversList = null;

        // Uses the same connection setup and error mapping as consultarServidor; the list comes
        // straight from JBossCli.getJdbcDrivers.
        try (JBossCli jBossCli = new JBossCli(
                grAtualizadorJava.getIpCliAtu(),
                Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            driversList = jBossCli.getJdbcDrivers();
        } catch (CliException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getMensagem(), ex.getCause());
        } catch (UnknownHostException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        }

        return driversList;
    }
}
