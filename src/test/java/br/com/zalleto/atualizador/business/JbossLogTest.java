/*
 * Tests SessionBeanLog, which works on the log folder under the jboss.home.dir system property.
 * Before each test, a temporary home is filled with eleven small files and an empty subfolder.
 * Each file is one hour older than the one written before it, so the write order is also newest
 * first. Tests check the newest-first listing, reading the last lines, download, single and bulk
 * removal, the periodic cleanup, and the case with no property. The property is saved before each
 * test and restored after it, since it is global to the JVM.
 */
package br.com.zalleto.atualizador.business;

import static br.com.zalleto.atualizador.business.JbossTestSupport.erro;
import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.vo.LogVO;
import java.io.InputStream;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Job 18: the files of <jboss.home.dir>/standalone/log, here a copy the test fills (the tests run outside WildFly). */
class JbossLogTest {

	@TempDir
	Path home;
	Path log;
	String homeAntes;
	final SessionBeanLog bean = new SessionBeanLog();

	@BeforeEach
	void preencher() throws Exception {
		homeAntes = System.getProperty("jboss.home.dir");
		System.setProperty("jboss.home.dir", home.toString());
		log = Files.createDirectories(home.resolve("standalone/log"));
		Files.createDirectories(log.resolve("subpasta"));
		// t -= 3_600_000 runs before each use, so boot.log gets t minus 1 h, server.log t minus 2
		// h, and so on to server.log.8 at t minus 11 h.
		long t = 1_600_000_000_000L;
		for (String nome : List.of("boot.log", "server.log", "audit.log", "server.log.1", "server.log.2", "server.log.3", "server.log.4",
				"server.log.5", "server.log.6", "server.log.7", "server.log.8")) {
			// Each file's last line is its own name, which the check of the last lines relies on.
			Path f = Files.write(log.resolve(nome), ("linha 1\nlinha 2\n" + nome + "\n").getBytes());
			Files.setLastModifiedTime(f, FileTime.fromMillis(t -= 3_600_000));
		}
	}

	@AfterEach
	void restaurar() {
		if (homeAntes == null) {
			System.clearProperty("jboss.home.dir");
		} else {
			System.setProperty("jboss.home.dir", homeAntes);
		}
	}

	List<String> nomes() {
		return bean.recuperarLogs().stream().map(LogVO::getNome).collect(Collectors.toList());
	}

	@Test
	void listaDoMaisNovoLeOFimBaixaERemoveUm() throws Exception {
		List<LogVO> logs = bean.recuperarLogs();
		// All 11 files are listed and the subfolder is not. Index 4 is server.log.2, after
		// boot.log, server.log, audit.log and server.log.1.
		assertEquals(11, logs.size());
		assertEquals("boot.log", logs.get(0).getNome());
		assertEquals("server.log.8", logs.get(10).getNome());
		LogVO l = logs.get(4);
		assertEquals(log.resolve("server.log.2").toString(), l.getUrl());
		// Asking for 2 lines gives the last two text lines; the final newline does not add an
		// empty one.
		assertEquals(List.of("linha 2", "server.log.2"), bean.visualizarUltimasLinhas(l, 2));
		try (InputStream in = bean.download(l)) {
			assertArrayEquals(Files.readAllBytes(log.resolve("server.log.2")), in.readAllBytes());
		}
		bean.remover(l);
		assertFalse(nomes().contains("server.log.2"));
		// Once the file is removed, both download and line viewing fail with their own keys.
		assertEquals("arquivo.download.erro", erro(() -> bean.download(l)));
		assertEquals("arquivo.visualizarLinhas.erro", erro(() -> bean.visualizarUltimasLinhas(l, 2)));
	}

	@Test
	void removerTodosGuardaBootServerEAudit() throws Exception {
		bean.removerTodos();
		// Bulk removal keeps boot.log, server.log and audit.log in their time order, deletes every
		// numbered file, and leaves the subfolder.
		assertEquals(List.of("boot.log", "server.log", "audit.log"), nomes());
		assertTrue(Files.isDirectory(log.resolve("subpasta")));
	}

	@Test
	void limpezaMensalGuardaOsCincoMaisNovos() {
		// The cleanup keeps the three base files plus server.log.1 to server.log.5, the five
		// newest numbered ones, and deletes .6 to .8.
		bean.doPeriodicCleanup();
		assertEquals(List.of("boot.log", "server.log", "audit.log", "server.log.1", "server.log.2", "server.log.3", "server.log.4",
				"server.log.5"), nomes());
	}

	@Test
	void semJbossHomeNaoHaListaERemoverTodosFalha() {
		System.clearProperty("jboss.home.dir");
		// Without the property, the list is null rather than empty, and bulk removal fails with
		// arquivo.removerTodos.erro.
		assertNull(bean.recuperarLogs());
		assertEquals("arquivo.removerTodos.erro", erro(bean::removerTodos));
	}
}
