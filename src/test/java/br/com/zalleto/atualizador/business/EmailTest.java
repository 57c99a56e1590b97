/*
 * Tests SessionBeanEmail against the test database from the base class. Each configuration is
 * saved, changed or deleted inside tx, and the rows are then read back with raw SQL. The checks
 * cover the generated keys and the rule that marking one row as default sets PADRAO_CEM to 'N' on
 * the others. cadastrar saves a row with a placeholder key, and flags reads every row's flag by
 * key, so the bean's results can be compared with what the table holds.
 */
package br.com.zalleto.atualizador.business;

import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.TestDb;
import br.com.zalleto.atualizador.dao.impl.EmailDaoImp;
import br.com.zalleto.atualizador.persistence.GrConfEmail;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.*;

/** Job 11: mail configurations (GR_CONF_EMAIL), key from the generator, a single default. */
class EmailTest extends BaseDadosTeste {

	SessionBeanEmail bean;

	@BeforeAll
	void beans() throws Exception {
		// The DAO gets the entity manager em from the base class and the bean gets the DAO, so
		// every bean call works on the test database.
		bean = TestDb.injetar(new SessionBeanEmail(), TestDb.injetar(new EmailDaoImp(), em));
	}

	@Test
	void cadastrarPadraoTiraOPadraoDosOutros() throws Exception {
		GrConfEmail a = cadastrar("a", 'S');
		GrConfEmail b = cadastrar("b", 'S');
		// Keys come from the generator, so two saves in a row give consecutive keys. GEN_ID with
		// increment 0 reads the generator's current value without advancing it, and that value
		// must equal b's key.
		assertEquals(a.getCodCem() + 1, (int) b.getCodCem());
		assertEquals(List.of(List.of((long) b.getCodCem())), sql("SELECT GEN_ID(GEN_GR_CONF_EMAIL, 0) FROM RDB$DATABASE"));
		assertEquals('N', flags().get(a.getCodCem()));
		assertEquals('S', flags().get(b.getCodCem()));
		// a keeps its own SMTP server after losing the default flag, so saving b changed only the
		// flag.
		assertEquals("smtp.a", sem(() -> bean.getConfiguracoesEmail(a.getCodCem())).getServidorSmtpCem());
	}

	@Test
	void alterarExcluirEListar() throws Exception {
		GrConfEmail padrao = cadastrar("padrao", 'S');
		GrConfEmail outra = cadastrar("outra", 'N');
		assertEquals('S', flags().get(padrao.getCodCem()));

		outra.setServidorSmtpCem("smtp.nova");
		// Changing a row that is not default leaves the default alone; padrao drops to 'N' only
		// once outra is saved with 'S'.
		tx(() -> { bean.alterar(outra); return null; });
		assertEquals('S', flags().get(padrao.getCodCem()));
		outra.setPadraoCem('S');
		tx(() -> { bean.alterar(outra); return null; });
		assertEquals('N', flags().get(padrao.getCodCem()));
		assertEquals(List.of(List.of("smtp.nova", "S")), sql("SELECT SERVIDOR_SMTP_CEM, PADRAO_CEM FROM GR_CONF_EMAIL WHERE COD_CEM = " + outra.getCodCem()));

		tx(() -> { bean.excluir(padrao); return null; });
		assertNull(flags().get(padrao.getCodCem()));
		// After the delete, the bean's list must hold exactly the table's keys, compared as sets
		// so order does not matter.
		assertEquals(flags().keySet(), sem(() -> bean.getConfiguracoes()).stream().map(GrConfEmail::getCodCem).collect(java.util.stream.Collectors.toSet()));
	}

	private GrConfEmail cadastrar(String nome, char padrao) throws Exception {
		// 999 is a placeholder key; the assertion after the save checks that the bean replaced it
		// with the generated one.
		GrConfEmail c = new GrConfEmail(999);
		c.setDescricaoCem(nome);
		c.setServidorSmtpCem("smtp." + nome);
		c.setPortaSmtpCem(25);
		c.setPadraoCem(padrao);
		tx(() -> { bean.cadastrar(c); return null; });
		assertNotEquals(999, c.getCodCem());
		return c;
	}

	/** PADRAO_CEM by key, as stored. */
	private Map<Integer, Character> flags() throws Exception {
		Map<Integer, Character> m = new TreeMap<>();
		for (List<Object> l : sql("SELECT COD_CEM, PADRAO_CEM FROM GR_CONF_EMAIL")) {
			// PADRAO_CEM comes back as a String, so its first char is stored. A key missing from
			// the map gives null, which the delete check relies on.
			m.put((Integer) l.get(0), ((String) l.get(1)).charAt(0));
		}
		return m;
	}
}
