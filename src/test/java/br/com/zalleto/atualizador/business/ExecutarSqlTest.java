/*
 * Tests SessionBeanExecutarSQL, which runs an ad hoc script for a given IP and user and returns a
 * ConsultaSqlVO. It also logs each script in SE_CONSULTAS_SQL through ExecutarSqlDaoImpl. executar
 * wraps each call in tx, and registrado checks the log row that the generator's current value
 * points to, so it must run right after the call it checks. Tests cover a SELECT with column names
 * and rows, a write batch with one message per command, refused scripts that throw yet are still
 * logged, a database error that undoes the batch, and a DAO update that keeps the inclusion date.
 */
package br.com.zalleto.atualizador.business;

import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.TestDb;
import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.dao.impl.ExecutarSqlDaoImpl;
import br.com.zalleto.atualizador.persistence.SeConsultasSql;
import br.com.zalleto.atualizador.util.enums.TipoSQL;
import br.com.zalleto.atualizador.vo.ConsultaSqlVO;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.*;

/** Job 9: SELECT, INSERT/UPDATE/DELETE/SET GENERATOR batches, refused commands; every script logged. */
class ExecutarSqlTest extends BaseDadosTeste {

	SessionBeanExecutarSQL bean;
	ExecutarSqlDaoImpl dao;

	@BeforeAll
	void beans() throws Exception {
		dao = TestDb.injetar(new ExecutarSqlDaoImpl(), em);
		bean = TestDb.injetar(new SessionBeanExecutarSQL(), dao);
		// T_SQL is created once for the class. The batch test reads every row of it, so no other
		// test may leave rows there; the rollback test's row 7 is undone.
		exec("CREATE TABLE T_SQL (A INTEGER, B VARCHAR(10))");
	}

	ConsultaSqlVO executar(String script) throws Exception {
		return (ConsultaSqlVO) tx(() -> bean.executarSql(script, "10.0.0.1", "ADMIN"));
	}

	/** The script is in SE_CONSULTAS_SQL under company 1 and the generator's current value. */
	void registrado(String script) throws Exception {
		// The stored script is the trimmed one, so the spaces around the SELECT script are not
		// kept. The company is 1 in every row checked here.
		assertEquals(List.of(List.of(1, script.trim(), "10.0.0.1", "ADMIN")),
				sql("SELECT COD_EMP_SQL, SCRIPT_SQL, IP_SQL, USUARIO_INC_SQL FROM SE_CONSULTAS_SQL WHERE COD_SQL = (SELECT GEN_ID(GEN_CONSULTAS_SQL, 0) FROM RDB$DATABASE)"));
	}

	@Test
	void selectDaColunasELinhas() throws Exception {
		String script = " SELECT COD_EMP, SERVSMTP_EMP FROM GR_CAD_EMPRESA ";
		ConsultaSqlVO r = executar(script);
		assertEquals(TipoSQL.SELECT, r.getTipo());
		assertArrayEquals(new String[] { "COD_EMP", "SERVSMTP_EMP" }, r.getNomes());
		assertEquals(1, r.getValores().size());
		// The single company row gives COD_EMP 1 and a null SERVSMTP_EMP. Arrays.asList is used
		// because List.of refuses nulls.
		assertEquals(Arrays.asList(1, null), Arrays.asList(r.getValores().get(0)));
		registrado(script);

		// A SELECT on a missing table does not throw. The error comes back in the VO with no
		// column names, and the script is still logged.
		r = executar("SELECT X FROM T_NAO_EXISTE;");
		assertNotNull(r.getMensagemErro());
		assertNull(r.getNomes());
		registrado("SELECT X FROM T_NAO_EXISTE;");
	}

	@Test
	void loteDaUmaMensagemPorComando() throws Exception {
		String script = "INSERT INTO T_SQL VALUES (1, 'um');\nINSERT INTO T_SQL VALUES (2, 'dois');\nUPDATE T_SQL SET A = A + 10;\n"
				+ "DELETE FROM T_SQL WHERE A = 11;\nSET GENERATOR GEN_LI_ACESSOS_WEB TO 5;";
		ConsultaSqlVO r = executar(script);
		// Trace: two inserts give rows 1 and 2. The UPDATE turns them into 11 and 12, so 2 rows
		// are updated. The DELETE removes 11, leaving (12, 'dois'). SET GENERATOR sets the value
		// to 5. The VO's type is that of the last command.
		assertEquals(List.of("COMANDO 1  --  1 registro inserido", "COMANDO 2  --  1 registro inserido", "COMANDO 3  --  2 registros atualizados",
				"COMANDO 4  --  1 registro excluído", "COMANDO 5  --  generator atualizado"), r.getMensagensRetorno());
		assertEquals(TipoSQL.SET_GENERATOR, r.getTipo());
		assertEquals(List.of(List.of(12, "dois")), sql("SELECT A, B FROM T_SQL"));
		assertEquals(List.of(List.of(5L)), sql("SELECT GEN_ID(GEN_LI_ACESSOS_WEB, 0) FROM RDB$DATABASE"));
		registrado(script);
	}

	@Test
	void comandosRecusadosSaoRegistrados() throws Exception {
		for (String script : new String[] { "DROP TABLE T_SQL", "update t_sql set b = 'x' where a in (select rdb$relation_id from rdb$database)",
				"EXECUTE PROCEDURE P", "SET STATISTICS INDEX X", "SELECT A FROM T_SQL; SELECT B FROM T_SQL",
				"DELETE FROM T_SQL WHERE A = 99; SELECT A FROM T_SQL" }) {
			// Each of these scripts must throw AtualizadorException with a message key, and
			// registrado confirms it was logged anyway.
			AtualizadorException e = assertThrows(AtualizadorException.class, () -> executar(script), script);
			assertNotNull(e.getMensagem(), script);
			registrado(script);
		}
	}

	@Test
	void erroDoBancoDesfazOLoteELanca() throws Exception {
		// The second insert fails in the database, and the first insert's row 7 must be gone
		// afterwards, so the batch commits all or nothing.
		AtualizadorException e = assertThrows(AtualizadorException.class, () -> executar("INSERT INTO T_SQL VALUES (7, 'sete'); INSERT INTO T_NAO_EXISTE VALUES (1)"));
		assertNotNull(e.getMensagem());
		assertEquals(List.of(), sql("SELECT A FROM T_SQL WHERE A = 7"));
	}

	@Test
	void alterarORegistroMantemADataDeInclusao() throws Exception {
		SeConsultasSql registro = tx(() -> dao.logScript("SELECT 1 FROM RDB$DATABASE", "ADMIN", "10.0.0.1"));
		String consulta = "SELECT DATA_INC_SQL FROM SE_CONSULTAS_SQL WHERE COD_SQL = " + registro.getSeConsultasSqlPK().getCodSql();
		List<List<Object>> inclusao = sql(consulta);
		// The pause makes a fresh timestamp differ from the stored one, so an update that rewrote
		// DATA_INC_SQL would change the row read back.
		Thread.sleep(20);
		registro.setScriptSql("SELECT 2 FROM RDB$DATABASE");
		tx(() -> dao.update(registro));
		assertEquals(inclusao, sql(consulta));
	}
}
