/*
 * Stateless EJB that manages JBoss datasources through JBossCli: listing, testing, creating,
 * changing, removing, enabling and disabling them, and reading pool statistics. Every method
 * except getDatasource, which reuses recuperarDatasources, opens its own CLI connection. It takes
 * the host and port from a GrAtualizadorJava record and closes the connection by
 * try-with-resources, so no connection is shared between calls. Every failure is logged and
 * rethrown as AtualizadorException. Its mensagem is an operation key for CLI errors, or
 * erroConexaoCli for host and I/O errors.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.util.cli.CliException;
import br.com.zalleto.atualizador.util.cli.JBossCli;
import br.com.zalleto.atualizador.vo.DatasourceVO;
import br.com.zalleto.atualizador.vo.PoolStatisticsVO;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanDataSource implements SessionBeanDataSourceLocal {

    @Override
    public List<DatasourceVO> recuperarDatasources(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException {
        // The port is stored as text and parsed here; a non-numeric value throws
        // NumberFormatException, which no catch block handles, so it reaches the caller unwrapped.
        try (JBossCli jBossCli = new JBossCli(grAtualizadorJava.getIpCliAtu(), Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            return jBossCli.getDatasources();
        } catch (CliException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            // The CLI's own mensagem becomes the standard message and its cause is chained; the
            // CliException itself is only recorded by the SEVERE log entry.
            throw new AtualizadorException("datasource.consultar.erro", ex.getMensagem(), ex.getCause());
        } catch (UnknownHostException ex) {
            // Host lookup failures are caught ahead of IOException, their superclass, as Java
            // requires for the more specific type. Both map to erroConexaoCli with the localized
            // message.
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        }
    }

    @Override
    public void testConnectionPool(String nameDatasource, GrAtualizadorJava grAtualizadorJava) throws AtualizadorException {
        try (JBossCli jBossCli = new JBossCli(grAtualizadorJava.getIpCliAtu(), Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            // A CliException from the pool test maps to datasource.testar.erro.
            jBossCli.testConnectionPool(nameDatasource);
        } catch (CliException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("datasource.testar.erro", ex.getMensagem(), ex.getCause());
        } catch (UnknownHostException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        }
    }

    @Override
    public void removerDatasource(String nameDatasource, GrAtualizadorJava grAtualizadorJava) throws AtualizadorException {
        try (JBossCli jBossCli = new JBossCli(grAtualizadorJava.getIpCliAtu(), Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            // A CliException from removal maps to datasource.remover.erro.
            jBossCli.removeDatasource(nameDatasource);
        } catch (CliException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("datasource.remover.erro", ex.getMensagem(), ex.getCause());
        } catch (UnknownHostException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        }
    }

    @Override
    public void habilitarDesabilitarDatasource(boolean enabled, String nameDatasource, GrAtualizadorJava grAtualizadorJava) throws AtualizadorException {
        try (JBossCli jBossCli = new JBossCli(grAtualizadorJava.getIpCliAtu(), Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            // When enabled is true the datasource is disabled, and when false it is enabled.
            if (enabled) {
                jBossCli.disableDatasource(nameDatasource);
            } else {
                jBossCli.enableDatasource(nameDatasource);
            }
        } catch (CliException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            // The error key follows the same choice: desabilitar for true, habilitar for false.
            if (enabled) {
                throw new AtualizadorException("datasource.desabilitar.erro", ex.getMensagem(), ex.getCause());
            } else {
                throw new AtualizadorException("datasource.habilitar.erro", ex.getMensagem(), ex.getCause());
            }
        } catch (UnknownHostException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        }
        try {
            // The ten-second pause runs only after a successful toggle, since every failure path
            // throws first. An interrupt ends it early and restores the thread's interrupt flag.
            Thread.sleep(10000);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void salvar(GrAtualizadorJava grAtualizadorJava, DatasourceVO datasource) throws AtualizadorException {
        try (JBossCli jBossCli = new JBossCli(grAtualizadorJava.getIpCliAtu(), Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            // Creation errors map to datasource.insercao.erro and are logged under this class's
            // name.
            jBossCli.createDatasource(datasource);
        } catch (CliException ex) {
            Logger.getLogger(SessionBeanDataSource.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("datasource.insercao.erro", ex.getMensagem(), ex.getCause());
        } catch (UnknownHostException ex) {
            Logger.getLogger(SessionBeanDataSource.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanDataSource.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        }
    }

    @Override
    public void alterar(GrAtualizadorJava grAtualizadorJava, DatasourceVO newDs, DatasourceVO oldDs) throws AtualizadorException {
        try (JBossCli jBossCli = new JBossCli(grAtualizadorJava.getIpCliAtu(), Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            // Both the new and the previous definitions go to the CLI in one call; CLI errors map
            // to datasource.alteracao.erro.
            jBossCli.modifyDatasource(newDs, oldDs);
        } catch (CliException ex) {
            Logger.getLogger(SessionBeanDataSource.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("datasource.alteracao.erro", ex.getMensagem(), ex.getCause());
        } catch (UnknownHostException ex) {
            Logger.getLogger(SessionBeanDataSource.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanDataSource.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        }
    }

    @Override
    public DatasourceVO getDatasource(GrAtualizadorJava grAtualizadorJava, String datasourceName) throws AtualizadorException {
        // Fetches the full list over a fresh connection on every call and compares names exactly,
        // case included. Errors from the listing propagate unchanged.
        for (DatasourceVO ds : this.recuperarDatasources(grAtualizadorJava)) {
            if (ds.getDatasourceName().equals(datasourceName)) {
                return ds;
            }
        }
        // Reached when no datasource name matches, including when the list is empty.
        return null;
    }

    @Override
    public List<PoolStatisticsVO> recuperarPoolStatistics(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException {
        try (JBossCli jBossCli = new JBossCli(grAtualizadorJava.getIpCliAtu(), Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            // Statistics failures share the datasource.consultar.erro key with listing, so the key
            // alone does not tell the two calls apart.
            return jBossCli.getPoolStatistics();
        } catch (CliException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("datasource.consultar.erro", ex.getMensagem(), ex.getCause());
        } catch (UnknownHostException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        }
    }
}
