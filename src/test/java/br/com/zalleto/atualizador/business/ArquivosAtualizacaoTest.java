package br.com.zalleto.atualizador.business;

import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.TestDb;
import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.dao.impl.SistemasLibsDaoImpl;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;
import br.com.zalleto.atualizador.persistence.GrSistemasJavaLibs;
import br.com.zalleto.atualizador.vo.ArquivoVO;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.sql.*;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;
import java.util.zip.*;
import javax.faces.application.*;
import javax.faces.component.UIViewRoot;
import javax.faces.context.*;
import javax.faces.render.RenderKit;
import org.apache.ftpserver.*;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6, 7 and 20: a system's update files and libraries, against FTP and HTTP servers started here. */
class ArquivosAtualizacaoTest {

	@TempDir
	static Path raiz;
	@TempDir
	Path local;
	static FtpServer ftp;
	static int ftpPorta;
	static HttpServer http;
	static SessionBeanFiles bean;
	static final String SUCESSO = ResourceBundle.getBundle("br.com.zalleto.atualizador.conf.resources_messages", Locale.ROOT)
			.getString("montarDeploy.msg.sucesso");

	@BeforeAll
	static void iniciar() throws Exception {
		Path srv = raiz.resolve("srv");
		arquivo(srv.resolve("updates/siaweb-1.war"), "v1", "2019-05-10T12:00:00Z");
		arquivo(srv.resolve("updates/siaweb-3.war"), "v3\r\n\u00ff\u0000.", "2021-05-10T12:00:00Z");
		arquivo(srv.resolve("updates/siaweb-2.war"), "v2.", "2020-05-10T12:00:00Z");
		arquivo(srv.resolve("libs/a.jar"), "jar a", "2020-01-01T12:00:00Z");
		arquivo(srv.resolve("libs/b.jar"), "jar b", "2020-01-01T12:00:00Z");
		FtpServerFactory f = new FtpServerFactory();
		ListenerFactory l = new ListenerFactory();
		l.setServerAddress("127.0.0.1");
		l.setPort(0);
		f.addListener("default", l.createListener());
		UserManager um = new PropertiesUserManagerFactory().createUserManager();
		BaseUser u = new BaseUser();
		u.setName("atu");
		u.setPassword("segredo");
		u.setHomeDirectory(srv.toString());
		um.save(u);
		f.setUserManager(um);
		ftp = f.createServer();
		ftp.start();
		ftpPorta = f.getListener("default").getPort();
		http = http(srv);

		for (String d : new String[] { "web-lib/a.jar", "web-conf/app.properties", "inativa/x.jar", "fiscal/f.jar",
				"ear-lib/comum.jar", "ear-war-lib/w.jar" }) {
			arquivo(raiz.resolve("origem/" + d), d, "2020-01-01T00:00:00Z");
		}
		String banco = TestDb.criar("atualizador.sql");
		String o = raiz.resolve("origem/").toString() + "/";
		sql(banco, sistema(1, "SIAWEB"), sistema(2, "FISCAL"), sistema(3, "SIAEAR"),
				lib(1, 1, "S", null, o + "web-lib", "WEB-INF/lib", "war"),
				lib(2, 1, "S", null, o + "web-conf", "WEB-INF/classes", "war"),
				lib(3, 1, "N", null, o + "inativa", "WEB-INF/lib", "war"),
				lib(4, 2, "S", null, o + "fiscal", "WEB-INF/lib", "war"),
				lib(5, 3, "S", "web.war", o + "ear-war-lib", "WEB-INF/lib", "war"),
				lib(6, 3, "S", null, o + "ear-lib", null, "ear"));
		bean = TestDb.injetar(new SessionBeanFiles(), TestDb.injetar(new SessionBeanSistemasLibs(),
				TestDb.injetar(new SistemasLibsDaoImpl(), TestDb.entityManager(banco))));
	}

	@AfterAll
	static void parar() {
		if (ftp != null) ftp.stop();
		if (http != null) http.stop(0);
	}

	@Test
	void atualizacoesPorFtp() throws Exception {
		List<ArquivoVO> remotos = bean.listarDiretorioRemoto(atu("FTP"), "/updates", "siaweb.war", false);
		assertEquals(List.of("siaweb-3.war", "siaweb-2.war", "siaweb-1.war"), nomes(remotos));
		assertEquals(7, remotos.get(0).getTamanho());
		assertEquals("2021-05-10", new SimpleDateFormat("yyyy-MM-dd").format(remotos.get(0).getDataModificacao()));
		bean.download(atu("FTP"), local.toString(), "/updates", remotos.get(0));
		assertArrayEquals(Files.readAllBytes(raiz.resolve("srv/updates/siaweb-3.war")),
				Files.readAllBytes(local.resolve("siaweb-3.war")));
		assertEquals(remotos.get(0).getDataModificacao().getTime(), local.resolve("siaweb-3.war").toFile().lastModified());
		assertEquals(List.of("siaweb-3.war"), nomes(bean.listarDiretorioLocal(local.toString(), false)));
		bean.removerFile(local.resolve("siaweb-3.war").toString());
		assertEquals(List.of(), bean.listarDiretorioLocal(local.toString(), false));
		assertEquals("ftp://atu:segredo@127.0.0.1:" + ftpPorta + "/updates", bean.getDiretorioRemoto(atu("FTP"), "/updates"));
	}

	@Test
	void atualizacoesPorHttpSoOArquivoDoPadrao() throws Exception {
		List<ArquivoVO> remotos = bean.listarDiretorioRemoto(atu("HTTP"), "/updates", "siaweb-2.war", false);
		assertEquals(List.of("siaweb-2.war"), nomes(remotos));
		assertEquals(3, remotos.get(0).getTamanho());
		assertEquals(Instant.parse("2020-05-10T12:00:00Z").toEpochMilli(), remotos.get(0).getDataModificacao().getTime());
		bean.download(atu("HTTP"), local.resolve("novo").toString(), "/updates", remotos.get(0));
		assertEquals("v2.", Files.readString(local.resolve("novo/siaweb-2.war")));
		assertEquals("http://127.0.0.1:" + http.getAddress().getPort() + "/updates",
				bean.getDiretorioRemoto(atu("HTTP"), "/updates"));
	}

	@Test
	void ftpRecusaSenhaOuPastaErradaComAMensagemDoServidor() {
		GrAtualizadorJava senhaErrada = atu("FTP");
		senhaErrada.setSenhaFtpAtu("errada");
		assertEquals("Não foi possível se conectar ao servidor FTP com as credenciais fornecidas", assertThrows(
				AtualizadorException.class, () -> bean.listarDiretorioRemoto(senhaErrada, "/updates", null, false)).getMensagem());
		assertEquals("O diretório fornecido não existe no servidor FTP", assertThrows(AtualizadorException.class,
				() -> bean.listarDiretorioRemoto(atu("FTP"), "/nada", null, false)).getMensagem());
	}

	@Test
	void ftpForaDoArMostraOErroDaConexao() throws Exception {
		GrAtualizadorJava fechado = atu("FTP");
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			fechado.setUrlServidorAtu("ftp://127.0.0.1:" + s.getLocalPort());
		}
		String m = assertThrows(AtualizadorException.class, () -> bean.listarDiretorioRemoto(fechado, "/updates", null, false)).getMensagem();
		assertTrue(m != null && m.contains("Connection refused"), m);
	}

	@Test
	void listaLocalSoArquivosDoMaisNovoOuPorNome() throws Exception {
		arquivo(local.resolve("b.war"), "b", "2021-01-01T00:00:00Z");
		arquivo(local.resolve("a.war"), "a", "2019-01-01T00:00:00Z");
		arquivo(local.resolve("c.war"), "c", "2020-01-01T00:00:00Z");
		Files.createDirectory(local.resolve("d"));
		assertEquals(List.of("b.war", "c.war", "a.war"), nomes(bean.listarDiretorioLocal(local.toString(), false)));
		assertEquals(List.of("a.war", "b.war", "c.war"), nomes(bean.listarDiretorioLocal(local.toString(), true)));
		assertEquals("diretorioInexistente", assertThrows(AtualizadorException.class,
				() -> bean.listarDiretorioLocal(local.resolve("nada").toString(), false)).getMensagem());
		assertEquals("diretorioInexistente", assertThrows(AtualizadorException.class,
				() -> bean.removerFile(local.resolve("nada.war").toString())).getMensagem());
	}

	@Test
	void montarDeployWarRecebeSoAsLibsAtivasDoSistema() throws Exception {
		Path war = local.resolve("siaweb-2.war");
		Files.write(war, zip("index.html", "oi", "WEB-INF/web.xml", "<web-app/>"));
		assertEquals(List.of(SUCESSO), montarDeploy("SIAWEB", war));
		assertEquals(Set.of("index.html", "WEB-INF/web.xml", "WEB-INF/lib/a.jar", "WEB-INF/classes/app.properties"),
				entradas(Files.readAllBytes(war)).keySet());
		assertEquals(List.of(war.toFile()), List.of(local.toFile().listFiles()));
	}

	@Test
	void montarDeployEarLevaAsLibsAoEarEAoWarDentroDele() throws Exception {
		Path ear = local.resolve("siaear-1.ear");
		Files.write(ear, zip("META-INF/application.xml", "<application/>", "web.war", new String(
				zip("index.html", "oi"), StandardCharsets.ISO_8859_1)));
		assertEquals(List.of(SUCESSO), montarDeploy("SIAEAR", ear));
		Map<String, byte[]> conteudo = entradas(Files.readAllBytes(ear));
		assertEquals(Set.of("META-INF/application.xml", "lib/comum.jar", "web.war"), conteudo.keySet());
		assertEquals(Set.of("index.html", "WEB-INF/lib/w.jar"),
				entradas(conteudo.get("web.war")).keySet());
		assertEquals(List.of(ear.toFile()), List.of(local.toFile().listFiles()));
	}

	@Test
	void bibliotecasListaPorNomeESincroniza() throws Exception {
		GrSistemasJavaLibs lib = new GrSistemasJavaLibs();
		lib.setDirLibOrigemSjl(local.toString());
		lib.setUrlDownloadLibsSjl("/libs");
		arquivo(local.resolve("b.jar"), "b local", "2022-01-01T00:00:00Z");
		arquivo(local.resolve("c.jar"), "c", "2022-01-01T00:00:00Z");
		assertEquals(List.of("a.jar", "b.jar"),
				nomes(bean.listarDiretorioRemoto(atu("FTP"), lib.getUrlDownloadLibsSjl(), null, true)));
		bean.sincronizar(lib.getDirLibOrigemSjl(), atu("FTP"), lib.getDirLibOrigemSjl(), lib.getUrlDownloadLibsSjl(), true);
		assertEquals(List.of("a.jar", "b.jar"), nomes(bean.listarDiretorioLocal(lib.getDirLibOrigemSjl(), true)));
		assertEquals("jar a", Files.readString(local.resolve("a.jar")));
		assertEquals("b local", Files.readString(local.resolve("b.jar")));
	}

	@Test
	void atualizarArquivoSobrescreveOAntigo() throws Exception {
		Path novo = arquivo(local.resolve("up/app.properties"), "novo", "2020-01-01T00:00:00Z");
		Path velho = arquivo(local.resolve("app.properties"), "conteudo antigo e mais longo", "2019-01-01T00:00:00Z");
		bean.atualizarArquivo(novo.toFile(), velho.toFile());
		assertEquals("novo", Files.readString(velho));
	}

	/** montarDeploy as the screen calls it, in a request whose JSF messages are returned. */
	private List<String> montarDeploy(String nomeJap, Path arquivo) throws Exception {
		GrSistemasJava s = new GrSistemasJava(1, 1);
		s.setNomeJap(nomeJap);
		s.setDirLocalAtualizacoesJap(local.toString());
		ArquivoVO a = new ArquivoVO();
		a.setNome(arquivo.getFileName().toString());
		Requisicao r = new Requisicao();
		try {
			bean.montarDeploy(s, 1, a);
		} finally {
			r.release();
		}
		return r.mensagens;
	}

	static GrAtualizadorJava atu(String tipo) {
		GrAtualizadorJava a = new GrAtualizadorJava(1);
		a.setTpDownloadAtu(tipo);
		a.setUrlServidorAtu("FTP".equals(tipo) ? "ftp://127.0.0.1:" + ftpPorta : "127.0.0.1:" + http.getAddress().getPort());
		a.setUsuarioFtpAtu("atu");
		a.setSenhaFtpAtu("segredo");
		return a;
	}

	/** Serves the files under raiz, as a static web server does: GET only, with size and Last-Modified date. */
	static HttpServer http(Path raiz) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", t -> {
			Path p = raiz.resolve(t.getRequestURI().getPath().substring(1));
			if (Files.isRegularFile(p) && "GET".equals(t.getRequestMethod())) {
				byte[] b = Files.readAllBytes(p);
				t.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
						.format(Files.getLastModifiedTime(p).toInstant().atOffset(ZoneOffset.UTC)));
				t.sendResponseHeaders(200, b.length);
				t.getResponseBody().write(b);
			} else {
				t.sendResponseHeaders(404, -1);
			}
			t.close();
		});
		s.start();
		return s;
	}

	static Path arquivo(Path p, String conteudo, String data) throws IOException {
		Files.createDirectories(p.getParent());
		Files.write(p, conteudo.getBytes(StandardCharsets.ISO_8859_1));
		Files.setLastModifiedTime(p, FileTime.from(Instant.parse(data)));
		return p;
	}

	static void sql(String banco, String... comandos) throws SQLException {
		try (Connection c = DriverManager.getConnection(TestDb.url(banco), TestDb.USER, TestDb.PASSWORD);
				Statement st = c.createStatement()) {
			for (String q : comandos) {
				st.execute(q);
			}
		}
	}

	private static String sistema(int cod, String nome) {
		return "insert into GR_SISTEMAS_JAVA (COD_EMP_JAP, COD_JAP, NOME_JAP, ATIVO_JAP, LOGIN_INC_JAP, DAT_INC_JAP) values (1, "
				+ cod + ", '" + nome + "', 'S', 'ADMIN', current_timestamp)";
	}

	private static String lib(int cod, int jap, String ativo, String nome, String origem, String destino, String tipo) {
		return String.format("insert into GR_SISTEMAS_JAVA_LIBS (COD_EMP_SJL, COD_SJL, COD_JAP_SJL, ATIVO_SJL, NOME_ARQUIVO_SJL, "
				+ "DIR_LIB_ORIGEM_SJL, DIR_LIB_DESTINO_SJL, TIPO_SJL) values (1, %d, %d, '%s', %s, '%s', %s, '%s')", cod, jap,
				ativo, nome == null ? "null" : "'" + nome + "'", origem, destino == null ? "null" : "'" + destino + "'", tipo);
	}

	private static List<String> nomes(List<ArquivoVO> l) {
		return l.stream().map(ArquivoVO::getNome).collect(Collectors.toList());
	}

	private static byte[] zip(String... nomeConteudo) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			for (int i = 0; i < nomeConteudo.length; i += 2) {
				z.putNextEntry(new ZipEntry(nomeConteudo[i]));
				z.write(nomeConteudo[i + 1].getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return b.toByteArray();
	}

	private static Map<String, byte[]> entradas(byte[] zip) throws IOException {
		Map<String, byte[]> m = new HashMap<>();
		try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e; (e = z.getNextEntry()) != null;) {
				if (!e.isDirectory()) {
					m.put(e.getName(), z.readAllBytes());
				}
			}
		}
		return m;
	}

	/** The JSF context of the screen's request: keeps the messages the bean adds. */
	static class Requisicao extends FacesContext {
		final List<String> mensagens = new ArrayList<>();
		final UIViewRoot vista;

		Requisicao() throws IOException {
			// UIViewRoot's logger wants the JSF implementation's message bundle: an empty one stands in.
			Path b = Files.createDirectories(raiz.resolve("jsf/javax/faces"));
			Files.write(b.resolve("LogStrings.properties"), new byte[0]);
			Thread t = Thread.currentThread();
			ClassLoader cl = t.getContextClassLoader();
			t.setContextClassLoader(new URLClassLoader(new URL[] { raiz.resolve("jsf").toUri().toURL() }, cl));
			try {
				vista = new UIViewRoot() {
					public Locale getLocale() { return Locale.ROOT; }
				};
			} finally {
				t.setContextClassLoader(cl);
			}
			setCurrentInstance(this);
		}

		public void addMessage(String id, FacesMessage m) { mensagens.add(m.getSummary()); }
		public UIViewRoot getViewRoot() { return vista; }
		public void release() { setCurrentInstance(null); }
		public Application getApplication() { return null; }
		public Iterator<String> getClientIdsWithMessages() { return null; }
		public ExternalContext getExternalContext() { return null; }
		public FacesMessage.Severity getMaximumSeverity() { return null; }
		public Iterator<FacesMessage> getMessages() { return null; }
		public Iterator<FacesMessage> getMessages(String id) { return null; }
		public RenderKit getRenderKit() { return null; }
		public boolean getRenderResponse() { return false; }
		public boolean getResponseComplete() { return false; }
		public ResponseStream getResponseStream() { return null; }
		public void setResponseStream(ResponseStream s) { }
		public ResponseWriter getResponseWriter() { return null; }
		public void setResponseWriter(ResponseWriter w) { }
		public void setViewRoot(UIViewRoot v) { }
		public void renderResponse() { }
		public void responseComplete() { }
	}
}
