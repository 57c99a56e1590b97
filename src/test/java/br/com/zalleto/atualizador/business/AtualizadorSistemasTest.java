/*
 * Tests the updater settings and system records against a fresh database through the real session
 * beans and DAOs. Bean calls are wrapped in tx or sem so that transactions behave as they would in
 * the container. Results are checked both through the beans and with direct SQL on the stored
 * rows. The FTP password test depends on a rolled-back write leaving the earlier value in place.
 */
package br.com.zalleto.atualizador.business;

import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.TestDb;
import br.com.zalleto.atualizador.dao.impl.AtualizadorDaoImpl;
import br.com.zalleto.atualizador.dao.impl.SistemasDaoImpl;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.*;

/** Jobs 3 (updater settings, FTP password) and 5 (systems: key, active flag, lists). */
class AtualizadorSistemasTest extends BaseDadosTeste {

	SessionBeanAtualizador atualizador;
	SessionBeanSistemas sistemas;

	@BeforeAll
	void beans() throws Exception {
		// The DAO is wired with this class's EntityManager and then passed into the bean, so both
		// beans share the persistence context that tx and sem clear.
		atualizador = TestDb.injetar(new SessionBeanAtualizador(), TestDb.injetar(new AtualizadorDaoImpl(), em));
		sistemas = TestDb.injetar(new SessionBeanSistemas(), TestDb.injetar(new SistemasDaoImpl(), em));
	}

	@Test
	void senhaFtpGravadaCifradaELidaDecifrada() throws Exception {
		// A fresh database has no password yet, so the check below proves that the later value
		// came from this test's own save.
		GrAtualizadorJava conf = sem(() -> atualizador.recuperarConfAtualizador(1));
		assertNull(conf.getSenhaFtpAtu());
		conf.setUsuarioFtpAtu("atu");
		conf.setSenhaFtpAtu("ftp1234");
		tx(() -> atualizador.atualizar(conf));
		// The raw column is read outside JPA, so the check sees the enciphered text: a 7-character
		// password is stored as 12 characters.
		String gravada = (String) sql("SELECT SENHA_FTP_ATU FROM GR_ATUALIZADOR_JAVA WHERE COD_ATU = 1").get(0).get(0);
		assertNotEquals("ftp1234", gravada);
		assertEquals(12, gravada.length());
		GrAtualizadorJava lida = sem(() -> atualizador.recuperarConfAtualizador(1));
		assertEquals("ftp1234", lida.getSenhaFtpAtu());
		assertEquals("atu", lida.getUsuarioFtpAtu());

		// 8 characters or more cipher to 24: too long for the column, nothing is stored.
		lida.setSenhaFtpAtu("senhaLonga");
		// The truncation surfaces as a RuntimeException, so tx rolls back. The database error text
		// is searched for in the whole stack trace because it may sit in a nested cause.
		String erro = org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(assertThrows(RuntimeException.class, () -> tx(() -> atualizador.atualizar(lida))));
		assertTrue(erro.contains("string right truncation"), erro);
		// The rollback keeps the earlier value, which still reads back deciphered.
		assertEquals("ftp1234", sem(() -> atualizador.recuperarConfAtualizador(1)).getSenhaFtpAtu());
	}

	@Test
	void novoSistemaRecebeProximaChaveDaEmpresaUmEAtivoESalvoEAlterado() throws Exception {
		// With no company-1 rows, a new system gets key (1, 1), and a null active flag is saved as
		// "S".
		GrSistemasJava primeiro = tx(() -> sistemas.salvar(sistema("Primeiro", null)));
		assertEquals(List.of(1, 1, "S"), List.of(primeiro.getGrSistemasJavaPK().getCodEmpJap(), primeiro.getGrSistemasJavaPK().getCodJap(), primeiro.getAtivoJap()));
		exec(linha(1, 7, "Sete", "N", null), linha(2, 20, "Outra", "S", null));
		GrSistemasJava novo = sistema("Novo", "N");
		// The key is one more than company 1's highest code (7 → 8), and company 2's 20 is
		// ignored. The "N" passed in is replaced by "S" for a new record.
		tx(() -> sistemas.salvar(novo));
		assertEquals(List.of(List.of(8, "Novo", "S")), sql("SELECT COD_JAP, NOME_JAP, ATIVO_JAP FROM GR_SISTEMAS_JAVA WHERE COD_EMP_JAP = 1 AND COD_JAP > 7"));

		novo.setNomeJap("Novo nome");
		novo.setAtivoJap("N");
		// Saving the same object again updates row (1, 8) rather than inserting a new one, and
		// this time the "N" is kept.
		tx(() -> sistemas.salvar(novo));
		assertEquals(List.of(List.of(1, 8, "Novo nome", "N")), sql("SELECT COD_EMP_JAP, COD_JAP, NOME_JAP, ATIVO_JAP FROM GR_SISTEMAS_JAVA WHERE NOME_JAP STARTING 'Novo'"));
	}

	@Test
	void listasFiltramAtivosEPaisEOrdenamPorNome() throws Exception {
		exec(linha(3, 1, "Gama", "S", null), linha(3, 2, "Alfa", "N", null), linha(3, 3, "Beta", "S", 1), linha(3, 4, "Delta", "S", null),
				linha(4, 1, "Outra", "S", null));
		// Alfa is left out as inactive and Beta as having a parent. Company 4's row never appears,
		// and the names come back in alphabetical order.
		assertEquals(List.of("Delta", "Gama"), nomes(sem(() -> sistemas.getSistemasAtivos(3, true, true))));
		assertEquals(List.of("Beta", "Delta", "Gama"), nomes(sem(() -> sistemas.getSistemasAtivos(3, false, true))));
		// getSistemas keeps inactive Alfa and applies the same parent filter.
		assertEquals(List.of("Alfa", "Delta", "Gama"), nomes(sem(() -> sistemas.getSistemas(3, true, true))));
		assertEquals(List.of("Alfa", "Beta", "Delta", "Gama"), nomes(sem(() -> sistemas.getSistemas(3, false, true))));
	}

	private static GrSistemasJava sistema(String nome, String ativo) {
		GrSistemasJava s = new GrSistemasJava();
		s.setNomeJap(nome);
		s.setAtivoJap(ativo);
		s.setLoginIncJap("ADMIN");
		s.setDatIncJap(new Date());
		return s;
	}

	/**
	 * A null pai concatenates as the word null, which SQL reads as NULL.
	 */
	private static String linha(int emp, int cod, String nome, String ativo, Integer pai) {
		return "INSERT INTO GR_SISTEMAS_JAVA (COD_EMP_JAP, COD_JAP, NOME_JAP, ATIVO_JAP, SISTEMA_PAI_JAP, LOGIN_INC_JAP, DAT_INC_JAP) VALUES ("
				+ emp + ", " + cod + ", '" + nome + "', '" + ativo + "', " + pai + ", 'ADMIN', CURRENT_TIMESTAMP)";
	}

	private static List<String> nomes(List<GrSistemasJava> lista) {
		return lista.stream().map(GrSistemasJava::getNomeJap).collect(Collectors.toList());
	}
}
