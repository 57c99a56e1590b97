package br.com.zalleto.atualizador;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.firebirdsql.management.FBManager;

/**
 * Test databases on the Firebird server at 127.0.0.1:3050 (started by bin/test.sh), and the wiring
 * the container does: an EntityManager over Jaybird handed to the DAOs, the DAOs to the beans.
 */
public final class TestDb {

	public static final String USER = "SYSDBA";
	public static final String PASSWORD = "masterkey";

	private TestDb() {
	}

	/** Creates a new database file from the DDL script (src/main/resources/db/...) and returns its path. */
	public static String criar(String script) throws Exception {
		String path = Files.createTempDirectory("atualizador-test").resolve("teste.fdb").toString();
		Paths.get(path).getParent().toFile().setWritable(true, false);
		Paths.get(path).getParent().toFile().setExecutable(true, false); // the server (user firebird) must enter it
		FBManager manager = new FBManager();
		manager.setServer("127.0.0.1");
		manager.setPort(3050);
		manager.setDefaultCharacterSet("UTF8");
		manager.start();
		try {
			manager.createDatabase(path, USER, PASSWORD);
		} finally {
			manager.stop();
		}
		try (Connection c = DriverManager.getConnection(url(path), USER, PASSWORD); Statement st = c.createStatement()) {
			String ddl = new String(Files.readAllBytes(Paths.get("src/main/resources/db", script)), "UTF-8");
			for (String sql : ddl.replaceAll("(?m)^\\s*--.*$", "").split(";")) {
				if (!sql.trim().isEmpty()) {
					st.execute(sql);
				}
			}
		}
		return path;
	}

	public static String url(String path) {
		return "jdbc:firebirdsql://127.0.0.1:3050/" + path + "?encoding=UTF8";
	}

	/** The persistence unit of META-INF/persistence.xml, outside the container, on the database at path. */
	public static EntityManager entityManager(String path) {
		Map<String, String> props = new HashMap<>();
		props.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
		props.put("javax.persistence.jtaDataSource", null); // Hibernate 5.3 looks up "" in JNDI; null lets the JDBC settings apply
		props.put("javax.persistence.jdbc.driver", "org.firebirdsql.jdbc.FBDriver");
		props.put("javax.persistence.jdbc.url", url(path));
		props.put("javax.persistence.jdbc.user", USER);
		props.put("javax.persistence.jdbc.password", PASSWORD);
		EntityManagerFactory emf = Persistence.createEntityManagerFactory(UNIT, props);
		return emf.createEntityManager();
	}

	public static final String UNIT = "AtualizadorPU";

	/** Sets every field of alvo whose type accepts one of the given objects, as @Inject/@EJB/@PersistenceContext would. */
	public static <T> T injetar(T alvo, Object... dependencias) throws IllegalAccessException {
		for (Class<?> c = alvo.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				for (Object d : dependencias) {
					if (f.getType().isInstance(d)) {
						f.setAccessible(true);
						f.set(alvo, d);
					}
				}
			}
		}
		return alvo;
	}
}
