/*
 * Exercises SessionBeanDeploy and SessionBeanJboss against the live server. WARs built by
 * JbossTestSupport.war are published through JBossCli, then listed with their context root,
 * disabled, enabled and removed, while the HTTP status on port 8080 confirms each state. Other
 * tests check an EAR whose context comes from its inner WAR, deployment plans that fail when
 * interrupted, the error keys for a missing deployment, and a system's status. limpar removes the
 * three deployment names after all tests and ignores failures for names already gone.
 */
package br.com.zalleto.atualizador.business;

import static br.com.zalleto.atualizador.business.JbossTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;
import br.com.zalleto.atualizador.util.cli.JBossCli;
import br.com.zalleto.atualizador.util.enums.Status;
import br.com.zalleto.atualizador.vo.DeployVO;
import java.io.*;
import java.nio.file.Path;
import java.util.zip.*;
import org.jboss.as.controller.client.helpers.standalone.DeploymentAction;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 13 and 4: the server's deployments with their context root, enabled, disabled and removed; a system's status. */
class JbossDeployTest {

	/**
	 * Static, so every test in the class writes its archives into the same temporary folder.
	 */
	@TempDir
	static Path pasta;
	final SessionBeanDeploy bean = new SessionBeanDeploy();
	final GrAtualizadorJava srv = servidor();

	@AfterAll
	static void limpar() throws IOException {
		removerDeploy("tiny.war");
		removerDeploy("tinyapp.ear");
		removerDeploy("tinystatus.war");
	}

	static void publicar(File arquivo) throws IOException {
		try (JBossCli cli = new JBossCli("127.0.0.1", 9990)) {
			// Publishing must report SUCCESS for the test to go on; the CLI client is closed by
			// try-with-resources.
			assertEquals(Status.SUCCESS, cli.doDeploymentAction(arquivo, DeploymentAction.Type.REPLACE));
		}
	}

	@Test
	void listaComOContextoDesabilitaHabilitaERemove() throws Exception {
		publicar(war(pasta, "tiny.war", "/tiny"));
		DeployVO d = deploy("tiny.war");
		assertEquals("/tiny", d.getContext());
		assertEquals("tiny.war", d.getRuntimeName());
		assertTrue(d.isEnabled());
		assertEquals(200, http("/tiny/"));

		// true disables the deployment, so the page gives 404; false enables it again and the page
		// gives 200.
		bean.habilitarDesabilitar(true, "tiny.war", srv);
		assertFalse(deploy("tiny.war").isEnabled());
		assertEquals(404, http("/tiny/"));
		bean.habilitarDesabilitar(false, "tiny.war", srv);
		assertTrue(deploy("tiny.war").isEnabled());
		assertEquals(200, http("/tiny/"));

		bean.removerDeploy("tiny.war", srv);
		assertNull(deploy("tiny.war"));
	}

	@Test
	void contextoDeUmEarVemDoSeuWar() throws Exception {
		File ear = pasta.resolve("tinyapp.ear").toFile();
		// The EAR holds only web.war, whose jboss-web.xml sets /tinyear, and the deployment list
		// must report that context for the EAR.
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(ear))) {
			z.putNextEntry(new ZipEntry("web.war"));
			z.write(java.nio.file.Files.readAllBytes(war(pasta, "web.war", "/tinyear").toPath()));
			z.closeEntry();
		}
		publicar(ear);
		assertEquals("/tinyear", deploy("tinyapp.ear").getContext());
		bean.removerDeploy("tinyapp.ear", srv);
	}

	@Test
	void planoInterrompidoFalha() throws Exception {
		try (JBossCli cli = new JBossCli("127.0.0.1", 9990)) {
			// The interrupt flag is set before each call so that both calls run interrupted. Each
			// one must return FAILED and add one error, hence 2. The finally clears the flag so it
			// does not reach later code on this thread.
			Thread.currentThread().interrupt();
			assertEquals(Status.FAILED, cli.doDeploymentAction("inexistente.war", DeploymentAction.Type.UNDEPLOY));
			Thread.currentThread().interrupt();
			assertEquals(Status.FAILED, cli.selfDeployment("inexistente.war", war(pasta, "inexistente.war", "/inexistente")));
			assertEquals(2, cli.getErrors().size());
		} finally {
			Thread.interrupted();
		}
	}

	@Test
	void deployInexistenteDaAChaveDoBean() {
		// A missing deployment gives a separate key for removal and for enabling or disabling.
		assertEquals("deployment.remover.erro", erro(() -> bean.removerDeploy("inexistente.war", srv)));
		assertEquals("deployment.habilitarDesabilitar.erro", erro(() -> bean.habilitarDesabilitar(false, "inexistente.war", srv)));
	}

	@Test
	void statusDoSistemaNoArDesabilitadoEInexistente() throws Exception {
		// The context is given without a leading slash. Status throws sistema.status.inexistente
		// before the WAR exists, returns true while it is enabled, and throws
		// sistema.status.desabilitada once it is disabled.
		GrSistemasJava sistema = new GrSistemasJava(1, 1);
		sistema.setNomeJap("tinystatus");
		sistema.setContextoJap("tinystatus");
		SessionBeanJboss jboss = new SessionBeanJboss();
		assertEquals("sistema.status.inexistente", erro(() -> jboss.verificarStatus(srv, sistema)));
		publicar(war(pasta, "tinystatus.war", "/tinystatus"));
		assertTrue(jboss.verificarStatus(srv, sistema));
		bean.habilitarDesabilitar(true, "tinystatus.war", srv);
		assertEquals("sistema.status.desabilitada", erro(() -> jboss.verificarStatus(srv, sistema)));
		bean.removerDeploy("tinystatus.war", srv);
	}
}
