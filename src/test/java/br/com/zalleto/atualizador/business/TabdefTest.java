/*
 * Tests the tabdef job of SessionBeanTabdef against a local HTTP server and a test database. A
 * class-wide server folder holds a one-file RAR archive that rar builds in memory with a fixed
 * modification time, and it is served for the whole class. Each test gets its own empty folder,
 * and atu points the tabdef path into it, so downloads, extractions and the pid file land there.
 * The download tests compare the local copy with the served one, the extraction test forces a
 * failure and recovers through the pid file, and the last test reads scripts from the tabdef
 * database.
 */
package br.com.zalleto.atualizador.business;

import static br.com.zalleto.atualizador.business.ArquivosAtualizacaoTest.arquivo;
import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.TestDb;
import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.persistence.tabdef.Atualizacao;
import br.com.zalleto.atualizador.util.AtualizadorUtil;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: the tabdef archive from the configured URL, and the scripts of the tabdef database. */
class TabdefTest {

	/**
	 * Static, so one folder is created for the class and shared by every test; it is the root the
	 * HTTP server serves from.
	 */
	@TempDir
	static Path servidor;
	@TempDir
	Path pasta;
	static HttpServer http;
	static String url;
	final SessionBeanTabdef bean = new SessionBeanTabdef();

	@BeforeAll
	static void iniciar() throws IOException {
		Files.createDirectories(servidor.resolve("files"));
		Files.write(servidor.resolve("files/tabdef.rar"), rar("TABDEF.FDB", "base do tabdef".getBytes(StandardCharsets.US_ASCII)));
		// This time is the reference for downloadSoQuandoACopiaLocalNaoEMaisNova: a local copy
		// stamped after it is refused, one stamped before it is replaced.
		Files.setLastModifiedTime(servidor.resolve("files/tabdef.rar"), FileTime.from(Instant.parse("2020-06-01T10:00:00Z")));
		http = ArquivosAtualizacaoTest.http(servidor);
		url = "http://127.0.0.1:" + http.getAddress().getPort() + "/files/tabdef.rar";
	}

	@AfterAll
	static void parar() {
		http.stop(0);
	}

	@Test
	void downloadBaixaEExtraiAoLadoDaBase() throws Exception {
		assertEquals(200, AtualizadorUtil.testarUrlTabDef(url));
		bean.download(atu());
		assertEquals("base do tabdef", Files.readString(pasta.resolve("TABDEF.FDB")));
		assertArrayEquals(Files.readAllBytes(servidor.resolve("files/tabdef.rar")), Files.readAllBytes(pasta.resolve("tabdef.rar")));
	}

	@Test
	void downloadSoQuandoACopiaLocalNaoEMaisNova() throws Exception {
		Path copia = arquivo(pasta.resolve("tabdef.rar"), "copia local", "2020-06-02T10:00:00Z");
		assertEquals("tabdef.jaPossuiUltimaVersao",
				assertThrows(AtualizadorException.class, () -> bean.download(atu())).getMensagem());
		assertEquals("copia local", Files.readString(copia));
		Files.setLastModifiedTime(copia, FileTime.from(Instant.parse("2020-05-31T10:00:00Z")));
		bean.download(atu());
		assertEquals("base do tabdef", Files.readString(pasta.resolve("TABDEF.FDB")));
	}

	@Test
	void extracaoFalhaGravaOPidEExtrairRecupera() throws Exception {
		// A non-empty directory sitting where TABDEF.FDB must be written makes the extraction fail
		// while the download itself still succeeds.
		Path obstaculo = Files.createDirectories(pasta.resolve("TABDEF.FDB/em-uso"));
		// download does not throw on the extraction failure; instead it writes the error message
		// to tabdefsia7.pid beside the base.
		bean.download(atu());
		File pid = pasta.resolve("tabdefsia7.pid").toFile();
		assertTrue(Files.readString(pid.toPath()).startsWith("Erro ao extrair o arquivo " + pasta.resolve("tabdef.rar")));
		AtualizadorException falha = assertThrows(AtualizadorException.class, () -> bean.extrair(atu(), pid));
		assertEquals("tabdef.extrair.falha", falha.getMensagem());
		assertTrue(falha.getMessage().startsWith("Erro ao extrair o arquivo " + pasta.resolve("tabdef.rar")), falha.getMessage());
		assertTrue(pid.exists());
		// Files.delete refuses a non-empty directory, so the child goes first and TABDEF.FDB after
		// it.
		Files.delete(obstaculo);
		Files.delete(obstaculo.getParent());
		bean.extrair(atu(), pid);
		assertEquals("base do tabdef", Files.readString(pasta.resolve("TABDEF.FDB")));
		assertFalse(pid.exists());
	}

	@Test
	void conexaoEScriptsDoBancoTabdef() throws Exception {
		String banco = TestDb.criar("tabdef.sql");
		assertTrue(bean.testarConexaoTabDef("127.0.0.1", "3050", banco));
		assertFalse(bean.testarConexaoTabDef("127.0.0.1", "3050", "/nao/existe/tabdef.fdb"));
		ArquivosAtualizacaoTest.sql(banco, script(4), script(1), script(3), script(2));
		// Rows were inserted out of order (4, 1, 3, 2); with 2 as argument only scripts numbered
		// above 2 come back, in ascending order 3 then 4, so both the filter and the ordering are
		// checked.
		List<Atualizacao> scripts = bean.recuperarScripts("127.0.0.1", "3050", banco, 2);
		assertEquals(List.of("3 d3 s3", "4 d4 s4"), scripts.stream()
				.map(a -> a.getNroscriptAtu() + " " + a.getDescriAtu() + " " + a.getScriptAtu()).collect(Collectors.toList()));
	}

	private GrAtualizadorJava atu() {
		GrAtualizadorJava a = new GrAtualizadorJava(1);
		a.setCaminhoTabdefAtu(pasta.resolve("TABDEF.FDB").toString());
		a.setUrlDownloadTabdefAtu(url);
		return a;
	}

	private static String script(int n) {
		return "insert into ATUALIZACAO values (" + n + ", 'd" + n + "', 's" + n + "')";
	}

	/** A RAR 4 archive holding one file, "stored" (method 0x30). */
	static byte[] rar(String nome, byte[] dados) {
		byte[] n = nome.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(dados);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { 0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00 });
		// Main header: these 11 bytes plus the 2 CRC bytes that bloco writes in front give the
		// declared size of 13.
		bloco(out, le(11).put((byte) 0x73).putShort((short) 0).putShort((short) 13).putShort((short) 0).putInt(0));
		// File header: 30 + n bytes plus the 2 CRC bytes equals the declared 32 + n. Packed and
		// unpacked sizes are both the data length because the data is stored as is; then come the
		// data CRC, a DOS date in the high 16 bits with time zero, the name length and the name.
		bloco(out, le(30 + n.length).put((byte) 0x74).putShort((short) 0x8000).putShort((short) (32 + n.length))
				.putInt(dados.length).putInt(dados.length).put((byte) 0).putInt((int) crc.getValue())
				.putInt(((2020 - 1980) << 9 | 1 << 5 | 1) << 16).put((byte) 20).put((byte) 0x30)
				.putShort((short) n.length).putInt(0x20).put(n));
		out.writeBytes(dados);
		// End block: 5 bytes plus the 2 CRC bytes, for a declared size of 7.
		bloco(out, le(5).put((byte) 0x7B).putShort((short) 0x4000).putShort((short) 7));
		return out.toByteArray();
	}

	private static ByteBuffer le(int tamanho) {
		return ByteBuffer.allocate(tamanho).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Writes the low 16 bits of the CRC32 of the header, low byte first, then the header. Each
	 * buffer must be filled exactly, since array() returns the whole backing array whatever the
	 * position.
	 */
	private static void bloco(ByteArrayOutputStream out, ByteBuffer cabecalho) {
		CRC32 crc = new CRC32();
		crc.update(cabecalho.array());
		// write keeps only the low 8 bits of its argument, so this line and the next emit bits 0-7
		// and then bits 8-15.
		out.write((int) crc.getValue());
		out.write((int) crc.getValue() >> 8);
		out.writeBytes(cabecalho.array());
	}
}
