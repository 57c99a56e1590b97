/*
 * Tests SessionBeanSecurityDomain on the live server with a domain using
 * SecureIdentityLoginModule. The domain is added, read back, changed first without and then with a
 * new password, and removed; decodificar turns the stored password back into plain text for the
 * checks. A second test checks that three named domains exist and are reported as not removable.
 * limpar removes the test domain before and after the class, and each change is followed by
 * aguardarServidor before it is read back.
 */
package br.com.zalleto.atualizador.business;

import static br.com.zalleto.atualizador.business.JbossTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.vo.SecurityDomainVO;
import java.math.BigInteger;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.*;

/** Job 17: a security domain whose password the server keeps in SecureIdentityLoginModule's encoding. */
class JbossSecurityDomainTest {

	static final String NOME = "atualizador-teste";
	final SessionBeanSecurityDomain bean = new SessionBeanSecurityDomain();
	final GrAtualizadorJava srv = servidor();

	@BeforeAll
	@AfterAll
	static void limpar() throws Exception {
		executar("{\"operation\"=>\"remove\",\"address\"=>[(\"subsystem\"=>\"security\"),(\"security-domain\"=>\"" + NOME + "\")]}");
		aguardarServidor();
	}

	/** What org.picketbox.datasource.security.SecureIdentityLoginModule does to read the stored password. */
	static String decodificar(String codificada) throws Exception {
		// BigInteger keeps only the significant bytes, so leading zero bytes of the encoded value
		// are lost. The length may then not be a multiple of the 8-byte Blowfish block. The bytes
		// are copied right-aligned into the next multiple, so 15 bytes become 16 with one zero
		// byte in front.
		byte[] b = new BigInteger(codificada, 16).toByteArray();
		if (b.length % 8 != 0) {
			byte[] p = new byte[(b.length / 8 + 1) * 8];
			System.arraycopy(b, 0, p, p.length - b.length, b.length);
			b = p;
		}
		Cipher c = Cipher.getInstance("Blowfish");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("jaas is the way".getBytes(), "Blowfish"));
		return new String(c.doFinal(b));
	}

	@Test
	void adicionaAlteraSoCodificandoSenhaNovaERemove() throws Exception {
		SecurityDomainVO sd = new SecurityDomainVO();
		sd.setName(NOME);
		sd.setLoginModule("org.picketbox.datasource.security.SecureIdentityLoginModule");
		sd.setFlag("required");
		sd.setUsername("SYSDBA");
		sd.setPassword("masterkey");
		bean.adicionarSecurityDomain(srv, sd);
		SecurityDomainVO lido = bean.getSecurityDomain(srv, NOME);
		assertEquals("default", lido.getCacheType());
		assertEquals(sd.getLoginModule(), lido.getLoginModule());
		assertEquals("SYSDBA", lido.getUsername());
		assertEquals("masterkey", decodificar(lido.getPassword()));

		SecurityDomainVO novo = lido.clone();
		novo.setUsername("ADMIN");
		bean.alterarSecurityDomain(srv, novo, lido);
		aguardarServidor();
		SecurityDomainVO semTrocaDeSenha = bean.getSecurityDomain(srv, NOME);
		assertEquals("ADMIN", semTrocaDeSenha.getUsername());
		// Without changePassword, the stored encoded password stays exactly as it was rather than
		// being encoded again.
		assertEquals(lido.getPassword(), semTrocaDeSenha.getPassword());

		novo = semTrocaDeSenha.clone();
		novo.setPassword("outra");
		// changePassword set to true makes the bean encode the new password, which then decodes to
		// "outra".
		novo.setChangePassword(true);
		bean.alterarSecurityDomain(srv, novo, semTrocaDeSenha);
		aguardarServidor();
		assertEquals("outra", decodificar(bean.getSecurityDomain(srv, NOME).getPassword()));

		assertTrue(bean.checkIfSecurityDomainIsRemovable(NOME));
		bean.removerSecurityDomain(srv, NOME);
		assertNull(bean.getSecurityDomain(srv, NOME));
		// After removal the domain reads as null, and removing it again fails with
		// datasource.consultar.erro.
		assertEquals("datasource.consultar.erro", erro(() -> bean.removerSecurityDomain(srv, NOME)));
	}

	@Test
	void osTresDominiosDoServidorNaoSaoRemoviveis() throws Exception {
		// Each of these three domains must exist on the server and be refused for removal.
		for (String nome : Arrays.asList("other", "jboss-web-policy", "jboss-ejb-policy")) {
			assertNotNull(bean.getSecurityDomain(srv, nome), nome);
			assertFalse(bean.checkIfSecurityDomainIsRemovable(nome), nome);
		}
	}
}
