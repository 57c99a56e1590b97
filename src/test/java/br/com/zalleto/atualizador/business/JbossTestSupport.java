package br.com.zalleto.atualizador.business;

import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.vo.DeployVO;
import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.zip.*;
import org.jboss.as.controller.client.ModelControllerClient;
import org.jboss.dmr.ModelNode;
import org.junit.jupiter.api.function.Executable;

/** The WildFly 24 on 127.0.0.1 (management 9990, http 8080) that bin/test.sh starts, seen as the program's settings. */
final class JbossTestSupport {

	private JbossTestSupport() {
	}

	static GrAtualizadorJava servidor() {
		return servidor("9990");
	}

	static GrAtualizadorJava servidor(String portaCli) {
		GrAtualizadorJava atu = new GrAtualizadorJava(1);
		atu.setIpCliAtu("127.0.0.1");
		atu.setPortaCliAtu(portaCli);
		atu.setIplocalJbossAtu("127.0.0.1");
		atu.setPortalocalJbossAtu("8080");
		return atu;
	}

	/** The message key of the AtualizadorException the call throws. */
	static String erro(Executable chamada) {
		return assertThrows(AtualizadorException.class, chamada).getMensagem();
	}

	/** A WAR with one page, answering under contexto (jboss-web.xml). */
	static File war(Path pasta, String nome, String contexto) throws IOException {
		File f = pasta.resolve(nome).toFile();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			String[][] entradas = {{"WEB-INF/web.xml", "<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"4.0\"/>"},
					{"WEB-INF/jboss-web.xml", "<jboss-web><context-root>" + contexto + "</context-root></jboss-web>"}, {"index.html", nome}};
			for (String[] e : entradas) {
				z.putNextEntry(new ZipEntry(e[0]));
				z.write(e[1].getBytes(StandardCharsets.UTF_8));
				z.closeEntry();
			}
		}
		return f;
	}

	/** The HTTP status of a page of the server's port 8080. */
	static int http(String caminho) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080" + caminho).openConnection();
		try {
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}

	static DeployVO deploy(String nome) throws AtualizadorException {
		return new SessionBeanDeploy().recuperarDeployments(servidor()).stream().filter(d -> d.getName().equals(nome)).findFirst().orElse(null);
	}

	/** One management operation in DMR text, for what the program has no call of its own (set-up and clean-up). */
	static ModelNode executar(String operacao) throws IOException {
		try (ModelControllerClient c = ModelControllerClient.Factory.create("127.0.0.1", 9990)) {
			return c.execute(ModelNode.fromString(operacao));
		}
	}

	static void removerDeploy(String nome) throws IOException {
		executar("{\"operation\"=>\"remove\",\"address\"=>[(\"deployment\"=>\"" + nome + "\")]}");
	}

	/** Waits for the reload that the program starts (or reloads a server left waiting for one) until it is running. */
	static void aguardarServidor() throws InterruptedException {
		aguardarServidor(true);
	}

	/** Waits until the server is running; a server left waiting for a reload is reloaded only when recarregar. */
	static void aguardarServidor(boolean recarregar) throws InterruptedException {
		for (int i = 0; i < 90; i++) {
			try {
				String estado = new SessionBeanJboss().consultarServidor(servidor()).getServerState();
				if ("running".equals(estado)) {
					return;
				}
				if (recarregar && "reload-required".equals(estado)) {
					executar("{\"operation\"=>\"reload\"}");
				}
			} catch (AtualizadorException | IOException e) {
				// still reloading
			}
			Thread.sleep(1000);
		}
		fail("the server did not come back to running");
	}
}
