/*
 * Runs one SQL statement typed by a user, after logging it and screening it by keyword. Statements
 * starting with SELECT go to executeSelect; INSERT, UPDATE, DELETE and SET with GENERATOR go to
 * executeScript.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.dao.ExecutarSqlDao;
import br.com.zalleto.atualizador.persistence.SeConsultasSql;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanExecutarSQL implements SessionBeanExecutarSQLLocal {

    @Inject
    ExecutarSqlDao executarSqlDao;

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Object executarSql(String script, String ipAddress, String nomeUsr) throws AtualizadorException {
        script = script.trim();
        // Logging comes before screening, so rejected statements are recorded too; the returned
        // log entity is what the DAO then executes.
        SeConsultasSql consultasSql = executarSqlDao.logScript(script, nomeUsr, ipAddress);

        // These are plain substring tests on the uppercased text, so a SELECT whose string literal
        // contains DROP followed by a space is rejected as well.
        if (script.toUpperCase().contains("ALTER ")
                || script.toUpperCase().contains("DROP ")
                || script.toUpperCase().contains("CREATE ")
                || script.toUpperCase().contains("GRANT ")
                || script.toUpperCase().contains("MON$")
                || script.toUpperCase().contains("RDB$")) {
            throw new AtualizadorException("Comando não permitido ou inválido");
        }
        if (script.toUpperCase().startsWith("SELECT")) {
            return executarSqlDao.executeSelect(consultasSql);
        } else if (script.toUpperCase().startsWith("INSERT")
                || script.toUpperCase().startsWith("UPDATE")
                || script.toUpperCase().startsWith("DELETE")
                || script.toUpperCase().startsWith("SET") && script.toUpperCase().contains("GENERATOR")) {
            return executarSqlDao.executeScript(consultasSql);
        } else {
            throw new AtualizadorException("Comando não permitido ou inválido");
        }
    }
}
