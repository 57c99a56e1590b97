/*
 * Tests SessionBeanUsuario and SessionBeanEmpresa against the test database of BaseDadosTeste;
 * each bean gets its DAO, and the DAO gets the entity manager em. The sign-in tests check which
 * SE_USUARIO rows a login lookup accepts. The start test reads back the GR_DEPLOYS_LOG rows that
 * registrarStart writes, and the last test saves and reloads the company mail settings. Reads go
 * through sem and writes through tx.
 */
package br.com.zalleto.atualizador.business;

import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.TestDb;
import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.dao.impl.EmpresaDaoImpl;
import br.com.zalleto.atualizador.dao.impl.UsuarioDaoImpl;
import br.com.zalleto.atualizador.persistence.SeUsuario;
import br.com.zalleto.atualizador.vo.ConfiguracoesEmailVO;
import br.com.zalleto.util.Utils;
import java.util.Arrays;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.*;

/** Jobs 1 (sign-in lookup), 2 (start log) and 10 (company mail settings, tabdef version). */
class UsuarioEmpresaTest extends BaseDadosTeste {

	SessionBeanUsuario usuarios;
	SessionBeanEmpresa empresa;

	@BeforeAll
	void beans() throws Exception {
		usuarios = TestDb.injetar(new SessionBeanUsuario(), TestDb.injetar(new UsuarioDaoImpl(), em));
		empresa = TestDb.injetar(new SessionBeanEmpresa(), TestDb.injetar(new EmpresaDaoImpl(), em));
	}

	@Test
	void loginEncontraOUsuarioWebAtivo() throws Exception {
		SeUsuario admin = sem(() -> usuarios.getUsuarioPeloLogin(1, "ADMIN"));
		assertEquals("Administrador", admin.getNomeUsr());
		// The stored web password is ciphered, and cifrarDescifrar turns it back into the plain
		// text.
		assertEquals("admin", Utils.cifrarDescifrar(admin.getSenhawebUsr()));
		assertNull(sem(() -> usuarios.getUsuarioPeloLogin(1, "FULANO")));
	}

	@Test
	void loginSoDeUsuarioWebAtivoDaEmpresaEUnico() throws Exception {
		// Profile 1 of company 2 gives user 4 a profile to reference. The other rows are, in turn,
		// inactive, not a web user, and a lower-case login.
		exec("INSERT INTO SE_PERFIL (COD_EMP_PRF, COD_PRF) VALUES (2, 1)", usuario(1, 2, "INATIVO", "Desativado", "S"), usuario(1, 3, "NAOWEB", "Ativado", "N"),
				usuario(2, 4, "OUTRA", "Ativado", "S"), usuario(1, 5, "maria", "Ativado", "S"));
		for (String login : new String[] { "INATIVO", "NAOWEB", "OUTRA" }) {
			assertNull(sem(() -> usuarios.getUsuarioPeloLogin(1, login)), login);
		}
		// The upper-case MARIA finds the lower-case maria, so the lookup ignores case.
		assertEquals("5", sem(() -> usuarios.getUsuarioPeloLogin(1, "MARIA")).getSeUsuarioPK().getCodUsr());
		assertEquals("4", sem(() -> usuarios.getUsuarioPeloLogin(2, "OUTRA")).getSeUsuarioPK().getCodUsr());
		// A second login that differs only in case makes the lookup ambiguous, and the lookup then
		// throws AtualizadorException.
		exec(usuario(1, 6, "Maria", "Ativado", "S"));
		assertThrows(AtualizadorException.class, () -> sem(() -> usuarios.getUsuarioPeloLogin(1, "MARIA")));
	}

	private static String usuario(int emp, int cod, String login, String ativo, String web) {
		return "INSERT INTO SE_USUARIO (COD_EMP_USR, COD_USR, COD_PRF_USR, LOGIN_USR, ATIVO_USR, USUWEB_USR) VALUES (" + emp + ", '" + cod + "', 1, '"
				+ login + "', '" + ativo + "', '" + web + "')";
	}

	@Test
	void startGravaUmaLinhaPorChamadaComOAmbiente() throws Exception {
		// 50 characters, more than the 40 that SERVIDOR_NOME keeps.
		String host = StringUtils.repeat("h", 50);
		System.setProperty("jboss.host.name", host);
		try {
			tx(() -> { empresa.registrarStart("atualizador", "1.0.0"); return null; });
			tx(() -> { empresa.registrarStart("atualizador", "1.0.1"); return null; });
		} finally {
			// Cleared even when a call fails, so no other test sees this host name.
			System.clearProperty("jboss.host.name");
		}
		List<List<Object>> log = sql("SELECT ID, EVENTO, DEPLOY, VERSAO, SO_NOME, JDK_VERSAO, SERVIDOR_NOME, JEESERVER_VERSAO FROM GR_DEPLOYS_LOG"
				+ " WHERE DATA_INICIALIZACAO IS NOT NULL ORDER BY ID");
		assertEquals(2, log.size());
		// The second row has ID 2 and the second version. The OS name, Java version and host are
		// cut to 40, 25 and 40 characters, and the server version column stays null.
		assertEquals(Arrays.asList(2L, "START", "atualizador", "1.0.1", StringUtils.truncate(System.getProperty("os.name"), 40),
				StringUtils.truncate(System.getProperty("java.version"), 25), host.substring(0, 40), null), log.get(1));
	}

	@Test
	void configuracaoDeEmailIdaEVoltaEVersaoDoTabdef() throws Exception {
		// Before any save, the tabdef version reads as 0 and the mail settings come back with no
		// SMTP host.
		assertEquals(0, sem(() -> empresa.recuperarVersaoTabdef()));
		assertNull(sem(() -> empresa.getConfiguracoesEmail()).getSmtp());
		ConfiguracoesEmailVO vo = new ConfiguracoesEmailVO("eu@exemplo.com", "smtp.exemplo.com", 587, "S", "usuario", "segredo", "TLS");
		tx(() -> { empresa.salvarConfiguracaoEmail(vo); return null; });
		ConfiguracoesEmailVO lido = sem(() -> empresa.getConfiguracoesEmail());
		assertEquals(List.of("eu@exemplo.com", "smtp.exemplo.com", 587, "S", "usuario", "segredo", "TLS"), List.of(lido.getRemetente(),
				lido.getSmtp(), lido.getPorta(), lido.getAutenticavel(), lido.getUsuario(), lido.getSenha(), lido.getTipoCriptografia()));
		// Saving the settings also stamps company 1 with the login ATUALIZADOR and a change date.
		List<Object> alt = sql("SELECT LOGIN_ALT_EMP, DTA_ALT_EMP FROM GR_CAD_EMPRESA WHERE COD_EMP = 1").get(0);
		assertEquals("ATUALIZADOR", alt.get(0));
		assertNotNull(alt.get(1));
	}
}
