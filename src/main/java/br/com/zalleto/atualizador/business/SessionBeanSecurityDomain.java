/*
 * Stateless EJB that lists, reads, adds, modifies and removes security domains on a JBoss server
 * through JBossCli. Each call opens its own CLI session using the CLI host and port text from
 * GrAtualizadorJava. getSecurityDomain is built on recuperarSecurityDomains, so it also opens its
 * own connection. CliException maps to datasource.consultar.erro for every operation, while
 * unknown-host and other I/O errors map to erroConexaoCli. Failures are logged under
 * SessionBeanJboss's logger name. checkIfSecurityDomainIsRemovable is a local name test that
 * removerSecurityDomain does not itself consult.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.util.cli.CliException;
import br.com.zalleto.atualizador.util.cli.JBossCli;
import br.com.zalleto.atualizador.vo.SecurityDomainVO;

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
public class SessionBeanSecurityDomain implements SessionBeanSecurityDomainLocal {

    @Override
    public List<SecurityDomainVO> recuperarSecurityDomains(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException {
        List<SecurityDomainVO> securityDomainList;

        try (JBossCli jBossCli = new JBossCli(
                grAtualizadorJava.getIpCliAtu(),
                Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            // Every catch below rethrows, so the return is reached only after this assignment.
            securityDomainList = jBossCli.getSecurityDomains();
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

        return securityDomainList;
    }

    @Override
    public Boolean checkIfSecurityDomainIsRemovable(String securityDomainName) {
        // Returns false only for the three built-in names, comparing them exactly and
        // case-sensitively, so "Other" counts as removable. A null name throws
        // NullPointerException.
        return (!securityDomainName.equals("jboss-web-policy")
                && !securityDomainName.equals("jboss-ejb-policy")
                && !securityDomainName.equals("other"));
    }

    @Override
    public void removerSecurityDomain(GrAtualizadorJava grAtualizadorJava, String securityDomainName) throws AtualizadorException {

        try (JBossCli jBossCli = new JBossCli(
                grAtualizadorJava.getIpCliAtu(),
                Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            // The name is passed to the CLI unchanged, with no removability check at this point.
            jBossCli.removeSecurityDomain(securityDomainName);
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

    @Override
    public void adicionarSecurityDomain(GrAtualizadorJava grAtualizadorJava, SecurityDomainVO securityDomain) throws AtualizadorException {

        try (JBossCli jBossCli = new JBossCli(
                grAtualizadorJava.getIpCliAtu(),
                Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            jBossCli.createSecurityDomain(securityDomain);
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

    @Override
    public SecurityDomainVO getSecurityDomain(GrAtualizadorJava grAtualizadorJava, String sdName) throws AtualizadorException {
        // Performs a linear scan over a freshly fetched list and returns the first exact,
        // case-sensitive name match, or null when none matches. Each call costs a full CLI query.
        for (SecurityDomainVO sd : this.recuperarSecurityDomains(grAtualizadorJava)) {
            if (sd.getName().equals(sdName)) {
                return sd;
            }
        }

        return null;
    }

    @Override
    public void alterarSecurityDomain(GrAtualizadorJava grAtualizadorJava, SecurityDomainVO newSd, SecurityDomainVO oldSd) throws AtualizadorException {

        try (JBossCli jBossCli = new JBossCli(
                grAtualizadorJava.getIpCliAtu(),
                Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            // Both the new and the previous definitions go to the CLI, new first and old second,
            // so swapping the arguments would hand the methods each other's values.
            jBossCli.modifySecurityDomain(
                    newSd,
                    oldSd
            );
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
