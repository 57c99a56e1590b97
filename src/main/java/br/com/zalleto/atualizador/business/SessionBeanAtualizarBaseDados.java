/*
 * Stateless EJB that applies database update scripts through TabdefDao and stores the number of
 * the last processed script as the version. atualizar runs the scripts in list order, tolerating a
 * fixed set of error texts and stopping on any other. The remaining methods run one-off statements
 * or permission fixes, each in its own new transaction.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.dao.TabdefDao;
import br.com.zalleto.atualizador.persistence.tabdef.Atualizacao;
import br.com.zalleto.atualizador.vo.DatasourceVO;
import br.com.zalleto.atualizador.vo.TabdefVO;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanAtualizarBaseDados implements SessionBeanAtualizarBaseDadosLocal {

    @Inject
    TabdefDao tabdefDao;

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List<String> atualizar(DatasourceVO datasourceVO, List<Atualizacao> atualizacoes) throws AtualizadorException {
        List<String> retorno = new ArrayList<>();
        // Number of the last script handled; while it is 0, no version update is written.
        int ultimoExecutado = 0;
        TabdefVO tabdefVO;
        for (Atualizacao atualizacao : atualizacoes) {
            // A failure comes back as a non-null error message in the returned TabdefVO, which is
            // upper-cased before matching.
            tabdefVO = tabdefDao.execute(datasourceVO, atualizacao.getScriptAtu().trim());
            if (tabdefVO.getMensagemErro() != null) {
                String mensagem = tabdefVO.getMensagemErro().toUpperCase();
                // A locked table stops the run, but first the version is saved up to the previous
                // script.
                if (mensagem.contains("IS IN USE")) {
                    if (ultimoExecutado != 0) {
                        atualizarGrVersao(ultimoExecutado);
                    }
                    throw new AtualizadorException("Existem Tabelas que estão sendo utilizadas por outros usuários. Verifique se outros usuários estão utilizando o Sistema e peça para que o fechem.");
                } else if (mensagem.contains("ALREADY EXISTS")
                        || mensagem.contains("ATTEMPT TO STORE DUPLICATE")
                        || mensagem.contains("ATTEMPT TO DEFINE A SECOND")
                        || (mensagem.contains("DOES NOT EXIST") && atualizacao.getScriptAtu().toUpperCase().contains("ALTER TABLE"))
                        || (mensagem.contains("DOES NOT EXIST") && atualizacao.getScriptAtu().toUpperCase().contains("DROP"))
                        || (mensagem.contains("NOT FOUND") && atualizacao.getScriptAtu().toUpperCase().contains("DROP"))) {
                    // Tolerated errors are recorded and the loop goes on. Example: if 102 fails
                    // with ALREADY EXISTS and 103 fails otherwise, atualizarGrVersao(102) runs and
                    // the exception names 103.
                    retorno.add("Executado com erro.  Nº do Script: " + atualizacao.getNroscriptAtu() + "  Erro: " + mensagem);
                } else {
                    if (ultimoExecutado != 0) {
                        atualizarGrVersao(ultimoExecutado);
                    }
                    throw new AtualizadorException("Erro na Atualização da Base de Dados! Nº do Script: " + atualizacao.getNroscriptAtu() + "   Script -> "+atualizacao.getDescriAtu()+"   Erro -> " + mensagem);
                }
            } else {
                retorno.add("Executado com sucesso.  Nº do Script: " + atualizacao.getNroscriptAtu() + "  --  Registros Afetados: " + tabdefVO.getRegistrosAfetados());
            }
            // Reached by successes and tolerated errors alike, so a tolerated failure still
            // advances the stored version.
            ultimoExecutado = atualizacao.getNroscriptAtu();
        }
        // An empty list reaches no script, so the stored version stays.
        if (ultimoExecutado != 0) {
            // A direct call on this bean, so it runs inside atualizar's transaction rather than
            // under its own annotation.
            atualizarGrVersao(ultimoExecutado);
        }
        return retorno;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void desbloquearSysdba(DatasourceVO datasourceVO) {
        // Deletes the SYSDBA row from the Firebird RDB$ROLES table that criarRoleBloqueioSysdba
        // inserts; the returned TabdefVO is not read.
        tabdefDao.execute(datasourceVO, "DELETE FROM RDB$ROLES WHERE RDB$ROLE_NAME='SYSDBA';");
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void acertarPermissoes(DatasourceVO datasourceVO) {
        try {
            // Failures are logged at SEVERE and not rethrown, so callers cannot tell whether
            // permissions were fixed.
            tabdefDao.acertarPermissoes(datasourceVO);
        } catch (AtualizadorException ex) {
            Logger.getLogger(SessionBeanAtualizarBaseDados.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void criarRoleBloqueioSysdba(DatasourceVO datasourceVO) {
        tabdefDao.execute(datasourceVO, "INSERT INTO RDB$ROLES (RDB$ROLE_NAME, RDB$OWNER_NAME) VALUES ('SYSDBA','SYSDBA');");
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void atualizarGrVersao(int ultimoExecutado) {
        tabdefDao.updateGrVersao(ultimoExecutado);
    }

    @Override
    public Object recuperarGrVersao() {
        return tabdefDao.getGrVersao();
    }
}
