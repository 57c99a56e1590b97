/*
 * Stateless EJB that reads JVM memory details from a remote server over the JBoss CLI, with no
 * transaction. Host and port come from the given GrAtualizadorJava record. Each failure is logged
 * and rethrown as an AtualizadorException with a message key.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.util.cli.CliException;
import br.com.zalleto.atualizador.util.cli.JBossCli;
import br.com.zalleto.atualizador.vo.MemoriaVO;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanJVM implements SessionBeanJVMLocal {

    @Override
    public MemoriaVO recuperarInformacoesJVM(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException {
        // The port is stored as text and parsed here, and a non-numeric value throws an uncaught
        // NumberFormatException. Try-with-resources closes the CLI connection on success and on
        // failure.
        try (JBossCli jBossCli = new JBossCli(grAtualizadorJava.getIpCliAtu(), Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
            return jBossCli.getJvmDetails();
        } catch (CliException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("memoria.consultar.erro", ex.getMensagem(), ex.getCause());
        } catch (UnknownHostException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanJboss.class.getName()).log(Level.SEVERE, null, ex);
            throw new AtualizadorException("erroConexaoCli", ex.getLocalizedMessage(), ex.getCause());
        }
    }
}
