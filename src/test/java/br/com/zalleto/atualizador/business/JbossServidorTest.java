/*
 * Tests SessionBeanJboss and SessionBeanJVM against the live server. The checks cover the JDBC
 * driver list, with one driver deployed as a jar and one from a module, and the server's state and
 * release version. They also cover heap and non-heap memory figures and the restart of a service
 * by name. An unreachable management port gives the key erroConexaoCli.
 */
package br.com.zalleto.atualizador.business;

import static br.com.zalleto.atualizador.business.JbossTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.vo.HeapVO;
import br.com.zalleto.atualizador.vo.JBossVO;
import br.com.zalleto.atualizador.vo.JdbcDriverVO;
import br.com.zalleto.atualizador.vo.MemoriaVO;
import java.nio.file.*;
import java.util.List;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 14, 22, 15 and 19: the server's JDBC drivers, its state and version, its JVM memory, the restart of its service. */
class JbossServidorTest {

	final SessionBeanJboss bean = new SessionBeanJboss();

	@Test
	void driversComOJaybirdDoDeploy() throws Exception {
		List<JdbcDriverVO> drivers = bean.recuperarDrivers(servidor());
		// Jaybird is a deployed driver, so its type reads "Deploy - " plus the jar name; h2 comes
		// from a module, so its type names the module and slot.
		JdbcDriverVO jaybird = drivers.stream().filter(d -> "jaybird.jar".equals(d.getDriverName())).findFirst().get();
		assertEquals("org.firebirdsql.jdbc.FBDriver", jaybird.getClassName());
		assertEquals("Deploy - jaybird.jar", jaybird.getTipo());
		assertEquals(4, jaybird.getMajorVersion());
		JdbcDriverVO h2 = drivers.stream().filter(d -> "h2".equals(d.getDriverName())).findFirst().get();
		assertEquals("Módulo - com.h2database.h2 - slot: main", h2.getTipo());
	}

	@Test
	void estadoEVersaoDoServidor() throws Exception {
		JBossVO jboss = bean.consultarServidor(servidor());
		assertTrue(jboss.isRunning());
		// reload-required is accepted as well, since an earlier change may have left a reload
		// pending.
		assertTrue(List.of("running", "reload-required").contains(jboss.getServerState()), jboss.getServerState());
		assertEquals("16.0.1.Final", jboss.getReleaseVersion());
		assertEquals("erroConexaoCli", erro(() -> bean.consultarServidor(servidor("9"))));
	}

	@Test
	void memoriaHeapENaoHeap() throws Exception {
		MemoriaVO memoria = new SessionBeanJVM().recuperarInformacoesJVM(servidor());
		HeapVO heap = memoria.getHeapMemoryUsage();
		HeapVO naoHeap = memoria.getNonHeapMemoryUsage();
		assertNotSame(heap, naoHeap);
		// Heap must satisfy used ≤ committed ≤ max. The non-heap max can be -1 when undefined, so
		// only used ≤ committed is checked for it.
		assertTrue(heap.getUsed() > 0 && heap.getUsed() <= heap.getCommitted() && heap.getCommitted() <= heap.getMax(), "heap");
		assertTrue(naoHeap.getUsed() > 0 && naoHeap.getUsed() <= naoHeap.getCommitted(), "non-heap");
	}

	/** comandos.properties runs "service {0} restart"; here the service is an init script that only leaves a mark. */
	@Test
	void reiniciaOServicoPeloNomeERecusaONomeVazio(@TempDir Path pasta) throws Exception {
		Path marca = pasta.resolve("marca");
		// The process id in the name keeps concurrent runs apart. Writing there needs permission
		// on /etc/init.d, and the finally deletes the script even if the restart fails.
		Path servico = Paths.get("/etc/init.d/atualizador-teste-" + ProcessHandle.current().pid());
		Files.writeString(servico, "#!/bin/sh\necho \"$1\" >> " + marca + "\n");
		assertTrue(servico.toFile().setExecutable(true));
		try {
			bean.reiniciar(servico.getFileName().toString());
		} finally {
			Files.delete(servico);
		}
		// The script was run once with the single argument "restart".
		assertEquals("restart\n", Files.readString(marca));
		// An empty service name is refused with the key servico.msg.falha.
		assertEquals("servico.msg.falha", erro(() -> bean.reiniciar("")));
	}
}
