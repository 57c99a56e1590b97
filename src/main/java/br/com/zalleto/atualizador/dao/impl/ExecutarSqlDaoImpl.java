/*
 * Runs SQL typed in by a user and keeps a record of it. logScript stores the text, user and IP as
 * a SeConsultasSql keyed by a generator value. executeScript splits the text on semicolons and
 * runs each piece as a native update, building one message per command. executeSelect accepts a
 * single statement and reads it over the raw JDBC connection into column names and rows, capped at
 * Constantes.MAX_RESULTS. Both return a ConsultaSqlVO typed as Object.
 */
package br.com.zalleto.atualizador.dao.impl;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.dao.ExecutarSqlDao;
import br.com.zalleto.atualizador.persistence.SeConsultasSql;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.enums.TipoSQL;
import br.com.zalleto.atualizador.vo.ConsultaSqlVO;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.TransactionAttribute;
import javax.persistence.Query;

import org.hibernate.Session;
import org.hibernate.jdbc.Work;

public class ExecutarSqlDaoImpl extends GenericoDaoImpl<SeConsultasSql> implements ExecutarSqlDao {

	@Override
	public SeConsultasSql logScript(String consulta, String usuario, String ip) {
		// If the generator returns anything other than a BigInteger, codSql stays 0 and the record
		// is created with key 0.
		Object codigo = executeGenerator("GEN_CONSULTAS_SQL");
		int codSql = 0;
		if (codigo instanceof BigInteger) {
			codSql = ((BigInteger) codigo).intValue();
		}
		SeConsultasSql seConsultasSql = new SeConsultasSql(Constantes.EMPRESA, codSql);
		seConsultasSql.setScriptSql(consulta);
		seConsultasSql.setIpSql(ip);
		seConsultasSql.setUsuarioIncSql(usuario);
		return create(seConsultasSql);
	}

	@TransactionAttribute
	@Override
	public Object executeScript(final SeConsultasSql consultasSql) throws AtualizadorException {
		// After trim, a trailing ';' leaves no empty last piece, because String.split drops
		// trailing empty strings.
		String[] scripts = consultasSql.getScriptSql().trim().split(";");
		ConsultaSqlVO consultaSqlVO = new ConsultaSqlVO();
		List<String> mensagens = new ArrayList<>();
		int linha = 1;
		for (String query : scripts) {
			// Any piece starting with 'SELECT ', in any case after trimming, throws, and the
			// earlier pieces have already been sent to the database by then.
			if (query.toUpperCase().trim().startsWith("SELECT ")) {
				throw new AtualizadorException("Não é possível utilizar linhas de INSERT, UPDATE ou DELETE e linhas de SELECT misturadas");
			}
			Query q = em.createNativeQuery(query);
			int res = 0;
			// Database errors are rethrown as AtualizadorException carrying only the original
			// message text.
			try {
				res = q.executeUpdate();
			} catch (Exception e) {
				throw new AtualizadorException(e.getMessage());
			}
			// Commands are numbered from 1 in script order, e.g. a second piece that updates 3
			// rows gives 'COMANDO 2  --  3 registros atualizados'.
			String mensagem = "COMANDO ".concat(String.valueOf(linha)).concat("  --  ").concat(String.valueOf(res));
			if (query.toUpperCase().trim().startsWith("INSERT")) {
				// A count of 0 or 1 takes the singular wording.
				if(res > 1){
					mensagem = mensagem.concat(" registros inseridos");
				} else {
					mensagem = mensagem.concat(" registro inserido");
				}
				consultaSqlVO.setTipo(TipoSQL.INSERT);
			} else if (query.toUpperCase().trim().startsWith("UPDATE")) {
				if(res > 1){
					mensagem = mensagem.concat(" registros atualizados");
				} else {
					mensagem = mensagem.concat(" registro atualizado");
				}
				consultaSqlVO.setTipo(TipoSQL.UPDATE);
			} else if (query.toUpperCase().trim().startsWith("DELETE")) {
				if(res > 1){
					mensagem = mensagem.concat(" registros excluídos");
				} else {
					mensagem = mensagem.concat(" registro excluído");
				}
				consultaSqlVO.setTipo(TipoSQL.DELETE);
			} else if (query.toUpperCase().trim().startsWith("SET")) {
				mensagem = "COMANDO ".concat(String.valueOf(linha)).concat("  --  ").concat("generator atualizado");
				consultaSqlVO.setTipo(TipoSQL.SET_GENERATOR);
			}
			linha++;
			mensagens.add(mensagem);
		}
		consultaSqlVO.setMensagensRetorno(mensagens);
		return consultaSqlVO;
	}

	@Override
	public Object executeSelect(final SeConsultasSql consultasSql) throws AtualizadorException {
		String[] scripts = consultasSql.getScriptSql().trim().split(";");
		// Only one statement is allowed, e.g. 'select 1 from x;' passes, since the trailing empty
		// piece is dropped, but two statements are refused.
		if (scripts.length > 1) {
			throw new AtualizadorException("Não é possível utilizar vários comandos contendo SELECT");
		}
		return executeSelectQuery(scripts[0]);
	}
	
	private ConsultaSqlVO executeSelectQuery(final String query) throws AtualizadorException {
		ConsultaSqlVO consultaSqlVO = new ConsultaSqlVO();
		consultaSqlVO.setTipo(TipoSQL.SELECT);
		// Unwraps the Hibernate Session to run plain JDBC on the connection the EntityManager
		// uses, which gives access to column metadata.
		Session session = em.unwrap(Session.class);
		session.doWork(new Work() {
			public void execute(Connection connection) throws SQLException {
				PreparedStatement ps = null;
				ResultSet rs = null;	
				try {
					ps = connection.prepareStatement(query);
					ps.setMaxRows(Constantes.MAX_RESULTS); // limita o número de linhas retornadas
					rs = ps.executeQuery();
					int cols = rs.getMetaData().getColumnCount();
					List<Object[]> records = new ArrayList<>();
					String[] columns = new String[cols];
					// JDBC columns are 1-based, hence i + 1 when filling the 0-based arrays.
					for (int i = 0; i < cols; i++) {
						columns[i] = rs.getMetaData().getColumnName(i + 1);
					}
					while (rs.next()) {
						Object[] row = new Object[cols];
						for (int i = 0; i < cols; i++) {
							row[i] = rs.getObject(i + 1);
						}
						records.add(row);
					}
					// Names and rows are set only after every row has been read, so after an error
					// the VO holds just mensagemErro.
					consultaSqlVO.setNomes(columns);
					consultaSqlVO.setValores(records);
				}catch (SQLException e) {
					consultaSqlVO.setMensagemErro(e.getMessage());
					return;
				}catch (Exception ex) {
					consultaSqlVO.setMensagemErro(ex.getMessage());
					return;
				}finally {
					// Closing in finally releases the result set and statement on both the success
					// and error paths; the connection belongs to the Hibernate session and is left
					// open.
					if(rs != null && !rs.isClosed()){
						rs.close();
					}
					
					if(ps != null && !ps.isClosed()){
						ps.close();
					}
				}
				
			}
		});
		return consultaSqlVO;
		
		
	}

}
