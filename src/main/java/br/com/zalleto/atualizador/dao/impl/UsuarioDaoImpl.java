/*
 * Looks up web-enabled, active users by company and login, and records each web access as a new
 * LiAcessosWeb row.
 */
package br.com.zalleto.atualizador.dao.impl;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.dao.UsuarioDao;
import br.com.zalleto.atualizador.persistence.LiAcessosWeb;
import br.com.zalleto.atualizador.persistence.SeUsuario;
import br.com.zalleto.atualizador.util.Constantes;

import java.util.Date;

import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.Query;

/*
 *  Classe responsavel por salvar, excluir, atualizar e recuperar dados do banco
 * referente da entidade Usuario
 *
 */
public class UsuarioDaoImpl extends GenericoDaoImpl<SeUsuario> implements UsuarioDao {

    /**
     * The login column is upper-cased but the parameter is not, so only an upper-case username can
     * match. No match returns null, and more than one match throws AtualizadorException.
     */
    @Override
    public SeUsuario querySeUsuarioFindByUsername(int codEmp, String username) throws AtualizadorException {
        SeUsuario seUsuario = null;

        StringBuilder sb = new StringBuilder();
        sb.append(" select u from SeUsuario u ");
        sb.append(" where u.seUsuarioPK.codEmpUsr = :codEmp");
        sb.append(" and u.usuwebUsr = 'S'");
        sb.append(" and u.ativoUsr = :ativo");
        sb.append(" and upper(u.loginUsr) = :username");

        Query query = em.createQuery(sb.toString());
        query.setParameter("codEmp", codEmp);
        query.setParameter("username", username);
        query.setParameter("ativo", "Ativado");

        try {
            seUsuario = (SeUsuario) query.getSingleResult();
        } catch (NonUniqueResultException e) {
            throw new AtualizadorException("Existe mais de um usuário com o mesmo nome de usuário");
        } catch (NoResultException e) {
            //do nothing
        }

        return seUsuario;
    }

    @Override
    public void registrarAcesso(String codUsuario, String ipRemoto, boolean isAdmin) {
        // The row id is the next value of GEN_LI_ACESSOS_WEB, read through Number so any numeric
        // type returned works. admUsr is 'S' for admins and left null otherwise.
        LiAcessosWeb acesso = new LiAcessosWeb(((Number) executeGenerator("GEN_LI_ACESSOS_WEB")).intValue(), Constantes.EMPRESA);
        acesso.setAdmUsr(isAdmin ? "S" : null);
        acesso.setCodUsr(codUsuario);
        acesso.setDtaAcessoUsr(new Date());
        acesso.setIpUsr(ipRemoto);
        acesso.setSistemaUsr("Atualizador");

        // persist only queues the insert; the row is written when the surrounding transaction
        // flushes or commits.
        em.persist(acesso);
    }
}
