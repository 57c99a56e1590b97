/*
 * Runs database update scripts, permission grants and the GR_VERSAO script-number update.
 * executeScript sends each ';'-separated piece through the inherited entity manager. execute
 * splits a script into statements and passes each one to executeSQL, which opens its own JDBC
 * connection using the driver and credentials in tabdef.properties. acertarPermissoes reads table
 * and procedure names from the RDB$ system tables and issues its grants through the same
 * executeSQL path. The properties are loaded once into a static field shared by all instances.
 */
package br.com.zalleto.atualizador.dao.impl;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.application.TabdefException;
import br.com.zalleto.atualizador.dao.TabdefDao;
import br.com.zalleto.atualizador.persistence.tabdef.Atualizacao;
import br.com.zalleto.atualizador.vo.DatasourceVO;
import br.com.zalleto.atualizador.vo.TabdefVO;

import com.akiban.sql.StandardException;
import com.akiban.sql.parser.SQLParser;
import com.akiban.sql.parser.StatementNode;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Query;

public class TabdefDaoImpl extends GenericoDaoImpl<Atualizacao> implements TabdefDao {

    /**
     * Cached tabdef.properties, null until getPropriedades first runs.
     */
    private static Properties propriedades;
    private static final String TABDEF = "tabdef.properties";

    /**
     * Pieces run as native updates in order; String.split drops trailing empty strings, so 'A;B;'
     * runs A and B. The first failure is wrapped in TabdefException and ends the loop.
     */
    @Override
    public void executeScript(Atualizacao atualizacao) throws TabdefException {
        String[] scripts = atualizacao.getScriptAtu().trim().split(";");

        for (String query : scripts) {
            Query q = em.createNativeQuery(query);
            try {
                q.executeUpdate();
            } catch (Exception e) {
                throw new TabdefException(e);
            }
        }
    }

    /**
     * Every statement runs even after an earlier one fails, because executeSQL stores errors in
     * the shared TabdefVO instead of throwing.
     */
    @Override
    public TabdefVO execute(DatasourceVO datasourceVO, String script) {
        TabdefVO tabdefVO = new TabdefVO();
        List<String> result = new LinkedList<String>();
        String[] statements = new String[0];
        // SET TERM scripts use "^" as terminator. The text is split on "^", and only pieces
        // containing CREATE or REPLACE, in any case, are kept as written, so the SET TERM lines
        // themselves are dropped.
        if (script.toUpperCase().trim().startsWith("SET TERM")) {
            String[] stats = script.split("\\^");
            for (String stat : stats) {
                if (stat.toUpperCase().contains("CREATE") || stat.toUpperCase().contains("REPLACE")) {
                    // A piece after a '^' can start with the ';' that followed the terminator;
                    // removing it keeps the statement from beginning with an empty one.
                    if (stat.trim().startsWith(";")) {
                        stat = stat.replaceFirst(";", "");
                    }
                    result.add(stat);
                }
            }

            statements = result.toArray(statements);
        } else {
            SQLParser parser = new SQLParser();
            try {
                List<StatementNode> nodes = parser.parseStatements(script);
                for (StatementNode node : nodes) {
                    // Node offsets index the original text and the end offset is inclusive, hence
                    // +1, so each statement is copied exactly as written.
                    result.add(script.substring(node.getBeginOffset(), node.getEndOffset() + 1));
                }
                statements = result.toArray(statements);
            } catch (StandardException e) {
                // Text the parser rejects falls back to a plain split on ';'.
                statements = script.split(";");
            }
        }

        for (String sql : statements) {
            executeSQL(datasourceVO, tabdefVO, sql);
        }

        return tabdefVO;
    }

    @Override
    public void updateGrVersao(int nroScript) {
        em.createNativeQuery("update GR_VERSAO set NROSCRIPT = :script , DATA = current_date").setParameter("script", nroScript).executeUpdate();
    }

    @Override
    public Object getGrVersao() {
        return em.createNativeQuery("select NROSCRIPT,DATA from GR_VERSAO").getSingleResult();
    }

    private void executeSQL(DatasourceVO datasourceVO, TabdefVO tabdefVO, String sql) {
        Connection connection = null;
        Statement stmt = null;
        try {
            // Deletes from RDB$ROLES run with the sia_ user and password; every other statement
            // uses the default_ pair.
            if (sql.contains("DELETE FROM RDB$ROLES WHERE RDB")) {
                connection = getSIAConnection(datasourceVO.getConnectionUrl(), Boolean.FALSE);
            } else {
                connection = getSIAConnection(datasourceVO.getConnectionUrl(), Boolean.TRUE);
            }
            stmt = connection.createStatement();
            // execute returns false for updates and DDL, and only then is the count stored, so a
            // query leaves registrosAfetados unchanged.
            boolean hasResultSet = stmt.execute(sql);
            if (!hasResultSet) {
                tabdefVO.setRegistrosAfetados(stmt.getUpdateCount());
            }
        } catch (AtualizadorException | SQLException e) {
            // Connection and execution errors become the error message instead of propagating, so
            // the caller moves on to its next statement.
            tabdefVO.setMensagemErro(e.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException ex) {
                tabdefVO.setMensagemErro(ex.getMessage());
            }
        }

    }

    /**
     * Loads the driver class from jdbc_driver_value on every call and opens a new connection that
     * the caller must close; isPadrao true selects the default_ credentials, false the sia_ ones.
     */
    private Connection getSIAConnection(String connectionURL, Boolean isPadrao) throws AtualizadorException {
        String driverClassName = getPropriedades().getProperty("jdbc_driver_value");
        String senha = isPadrao ? getPropriedades().getProperty("default_jdbc_password_value") : getPropriedades().getProperty("sia_jdbc_password_value");
        String usuario = isPadrao ? getPropriedades().getProperty("default_jdbc_user_value") : getPropriedades().getProperty("sia_jdbc_user_value");

        try {
            Class.forName(driverClassName).newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            throw new AtualizadorException(ex);
        }
        try {
            return DriverManager.getConnection(connectionURL, usuario, senha);
        } catch (SQLException e) {
            throw new AtualizadorException(e);
        }
    }

    /**
     * Synchronized so that concurrent first calls load the file once. The field is assigned before
     * load, so after a logged IOException the incomplete Properties stays cached and is not
     * reloaded.
     */
    private static synchronized Properties getPropriedades() {
        if (propriedades == null) {
            propriedades = new Properties();

            ClassLoader cl = TabdefDaoImpl.class.getClassLoader();
            try (InputStream in = cl.getResourceAsStream(TABDEF)) {
                propriedades.load(in);

            } catch (IOException ioex) {
                Logger.getLogger(TabdefDaoImpl.class.getName()).log(Level.SEVERE, "Erro ao carregar o arquivo de comandos de compilação." + ioex.getMessage(), ioex);
            }
        }

        return propriedades;
    }

    /**
     * RDB$RELATION_FIELDS has one row per column, hence DISTINCT to get each table once. An
     * SQLException while reading is ignored, leaving the lists with what was read so far. Each
     * grant runs through executeSQL with a throwaway TabdefVO, so its failures are discarded and
     * do not stop the remaining grants.
     */
    @Override
    public void acertarPermissoes(DatasourceVO datasourceVO) throws AtualizadorException {
        List<String> procedures = new ArrayList<>();
        List<String> tabelas = new ArrayList<>();

        Connection connection = getSIAConnection(datasourceVO.getConnectionUrl(), Boolean.TRUE);

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = connection.prepareStatement("SELECT DISTINCT c.RDB$RELATION_NAME TABELA FROM RDB$RELATION_FIELDS c");
            rs = ps.executeQuery();
            while (rs.next()) {
                tabelas.add(rs.getString(1));
            }

            ps = connection.prepareStatement("SELECT c.RDB$PROCEDURE_NAME NOMEPROC FROM RDB$PROCEDURES c");
            rs = ps.executeQuery();
            while (rs.next()) {
                procedures.add(rs.getString(1));
            }
        } catch (SQLException e) {
            // sem tratamento
        }finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
                connection.close();
            } catch (SQLException ex) {
                throw new AtualizadorException(ex);
            }
        }

        for (String tabela : tabelas) {
            executeSQL(datasourceVO, new TabdefVO(), "GRANT ALL ON " + tabela + " TO FSCSIA WITH GRANT OPTION;");
            executeSQL(datasourceVO, new TabdefVO(), "REVOKE ALL ON " + tabela + " FROM PUBLIC;");
        }

        for (String procedure : procedures) {
            executeSQL(datasourceVO, new TabdefVO(), "GRANT EXECUTE ON PROCEDURE " + procedure + " TO FSCSIA;");
        }
    }

}
