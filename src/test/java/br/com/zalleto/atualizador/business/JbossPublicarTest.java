/*
 * Tests SessionBeanFiles.publicar, which deploys a WAR from a system's local update folder onto
 * the live server under a numbered option. publicar builds each WAR in the shared temporary folder
 * with the system's context. Each WAR's page holds its own file name, so pagina shows which
 * deployment is answering. The first test traces options 0, 1, 2 and 3 in turn on one context. The
 * second applies option 3 to a deployment added directly with a different runtime name.
 */
package br.com.zalleto.atualizador.business;

import static br.com.zalleto.atualizador.business.JbossTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.persistence.GrSistemasJava;
import br.com.zalleto.atualizador.vo.ArquivoVO;
import java.io.*;
import java.net.URL;
import java.nio.file.Path;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: publishing a system's WAR from its local folder, with options 1, 2, 3 and the default. */
class JbossPublicarTest {

	@TempDir
	static Path pasta;
	final SessionBeanFiles bean = new SessionBeanFiles();

	@AfterAll
	static void limpar() throws IOException {
		for (String n : new String[] {"tinypub-0.war", "tinypub-1.war", "tinypub-2.war", "tinypub-3.war", "tinyrt-antigo.war", "tinyrt-novo.war"}) {
			removerDeploy(n);
		}
	}

	/** The system as CriarAlterarSistemasMB keeps it: its context without the leading "/". */
	static GrSistemasJava sistema(String contexto) {
		GrSistemasJava s = new GrSistemasJava(1, 1);
		s.setNomeJap(contexto);
		s.setContextoJap(contexto);
		s.setDirLocalAtualizacoesJap(pasta.toString());
		return s;
	}

	void publicar(GrSistemasJava s, String arquivo, int opcao) throws Exception {
		// The bean finds the archive by file name in DirLocalAtualizacoesJap, which is this same
		// folder.
		war(pasta, arquivo, "/" + s.getContextoJap());
		ArquivoVO a = new ArquivoVO();
		a.setNome(arquivo);
		bean.publicar(s, servidor(), a, opcao);
	}

	static String pagina(String contexto) throws IOException {
		try (InputStream in = new URL("http://127.0.0.1:8080/" + contexto + "/").openStream()) {
			return new String(in.readAllBytes());
		}
	}

	@Test
	void opcoesPadraoUmDoisETres() throws Exception {
		GrSistemasJava s = sistema("tinypub");
		publicar(s, "tinypub-0.war", 0);
		// Option 0 deploys the archive disabled, so the context gives 404.
		assertFalse(deploy("tinypub-0.war").isEnabled());
		assertEquals(404, http("/tinypub/"));

		// Option 1 deploys it enabled, and the page serves this WAR's name.
		publicar(s, "tinypub-1.war", 1);
		assertTrue(deploy("tinypub-1.war").isEnabled());
		assertEquals("tinypub-1.war", pagina("tinypub"));

		// Option 2 removes tinypub-1.war, which served the same context, and serves the new WAR.
		publicar(s, "tinypub-2.war", 2);
		assertNull(deploy("tinypub-1.war"));
		assertEquals("tinypub-2.war", pagina("tinypub"));

		// Option 3 also removes the previous deployment, tinypub-2.war, and leaves the new one
		// enabled.
		publicar(s, "tinypub-3.war", 3);
		assertNull(deploy("tinypub-2.war"));
		assertTrue(deploy("tinypub-3.war").isEnabled());
		assertEquals("tinypub-3.war", pagina("tinypub"));

		// tinypub-0.war is still deployed from the first step, so publishing that name again fails
		// with deployment.adicionar.erro.
		assertEquals("deployment.adicionar.erro", erro(() -> publicar(s, "tinypub-0.war", 0)));
	}

	@Test
	void opcaoTresTrocaODeployPeloNomeMesmoComOutroRuntimeName() throws Exception {
		File antigo = war(pasta, "tinyrt-antigo.war", "/tinyrt");
		// The old deployment is added directly with runtime name tinyrt.war, which differs from
		// its deployment name. Option 3 must still remove it and serve tinyrt-novo.war.
		executar("{\"operation\"=>\"add\",\"address\"=>[(\"deployment\"=>\"tinyrt-antigo.war\")],\"runtime-name\"=>\"tinyrt.war\",\"enabled\"=>true,"
				+ "\"content\"=>[{\"path\"=>\"" + antigo.getAbsolutePath() + "\",\"archive\"=>true}]}");
		assertEquals("/tinyrt", deploy("tinyrt-antigo.war").getContext());
		publicar(sistema("tinyrt"), "tinyrt-novo.war", 3);
		assertNull(deploy("tinyrt-antigo.war"));
		assertEquals("tinyrt-novo.war", pagina("tinyrt"));
	}
}
