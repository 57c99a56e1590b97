/*
 * Integration tests that drive the deployed WAR over HTTP the way a browser would. Before any test
 * runs, implantar deploys target/atualizador.war through the WildFly management API, replacing an
 * existing deployment of that name or adding a new one. Each test builds its own HttpClient, whose
 * cookie manager carries the session opened by entrar into the later requests. postar posts JSF
 * forms: it copies the page's hidden fields and adds the named fields, whose names campo finds by
 * id suffix. portaDeGerencia builds on postar to resubmit the whole configuration form with one
 * field changed.
 */
package br.com.zalleto.atualizador.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jboss.as.controller.client.ModelControllerClient;
import org.jboss.as.controller.client.OperationBuilder;
import org.jboss.as.controller.client.helpers.Operations;
import org.jboss.dmr.ModelNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The WAR on the running WildFly (127.0.0.1, started by bin/test.sh with Firebird and AtualizadorDS):
 * sign-in, the pages reachable from the home page, anonymous access and the SOAP service.
 */
class AtualizadorWebIT {

    private static final String APP = "http://127.0.0.1:8080/atualizador/";

    @BeforeAll
    static void implantar() throws Exception {
        try (ModelControllerClient mcc = ModelControllerClient.Factory.create("127.0.0.1", 9990)) {
            ModelNode ler = Operations.createOperation("read-children-names");
            ler.get("child-type").set("deployment");
            // Adding a deployment whose name already exists is refused by the management model, so
            // an existing WAR must be replaced instead; this check chooses between the two
            // operations.
            boolean existe = mcc.execute(ler).get("result").asList().stream()
                    .anyMatch(n -> n.asString().equals("atualizador.war"));
            ModelNode op = existe ? Operations.createOperation("full-replace-deployment")
                    : Operations.createAddOperation(Operations.createAddress("deployment", "atualizador.war"));
            op.get("name").set("atualizador.war");
            // Index 0 refers to the first attachment, the WAR file added to the operation below.
            op.get("content").get(0).get("input-stream-index").set(0);
            op.get("enabled").set(true);
            ModelNode r = mcc.execute(OperationBuilder.create(op).addFileAsAttachment(new File("target/atualizador.war")).build());
            assertTrue(Operations.isSuccessfulOutcome(r), r.toString());
        }
    }

    private static HttpClient cliente() {
        // The cookie manager keeps the session cookie between requests, and following redirects
        // lets entrar end on the page shown after sign-in.
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
    }

    private static HttpResponse<String> get(HttpClient c, String url) throws Exception {
        return c.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Posts the form of the page: its hidden fields (ViewState) plus the given name/value pairs. */
    private static HttpResponse<String> postar(HttpClient c, String url, String pagina, String... campos) throws Exception {
        StringJoiner corpo = new StringJoiner("&");
        // Hidden inputs, including the JSF ViewState, have to go back with the post for JSF to
        // accept it as a postback of this page.
        Matcher m = Pattern.compile("<input[^>]*type=\"hidden\"[^>]*>").matcher(pagina);
        while (m.find()) {
            corpo.add(enc(atributo(m.group(), "name")) + "=" + enc(atributo(m.group(), "value")));
        }
        // campos alternates names and values, so its length must be even; every name and value is
        // URL-encoded as the form content type requires.
        for (int i = 0; i < campos.length; i += 2) {
            corpo.add(enc(campos[i]) + "=" + enc(campos[i + 1]));
        }
        return c.send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(corpo.toString())).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static String atributo(String tag, String nome) {
        // The leading space keeps nome from matching the end of a longer attribute name. Only
        // &amp; is unescaped, and a missing attribute gives the empty string.
        Matcher m = Pattern.compile(" " + nome + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1).replace("&amp;", "&") : "";
    }

    /** The name of the page's field whose id ends in ":sufixo". */
    private static String campo(String pagina, String sufixo) {
        // The first match wins; the test fails here, naming the suffix, when no field matches.
        Matcher m = Pattern.compile("name=\"([^\"]*:" + sufixo + ")\"").matcher(pagina);
        assertTrue(m.find(), sufixo);
        return m.group(1);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static HttpResponse<String> entrar(HttpClient c, String senha) throws Exception {
        String pagina = get(c, APP + "login.xhtml").body();
        // Sending the entrar button's name with an empty value is how JSF learns which command to
        // run.
        return postar(c, APP + "login.xhtml", pagina, campo(pagina, "userName"), "ADMIN", campo(pagina, "password"), senha,
                campo(pagina, "entrar"), "");
    }

    @Test
    void senhaErradaMostraAFalha() throws Exception {
        // A wrong password keeps the user on the page with status 200 and an error text, and the
        // absence of Sair shows no session was opened.
        HttpResponse<String> r = entrar(cliente(), "errada");
        assertEquals(200, r.statusCode());
        assertTrue(r.body().contains("ou senha inv"), r.body());
        assertFalse(r.body().contains("Sair"));
    }

    @Test
    void entraEAbreCadaPagina() throws Exception {
        HttpClient c = cliente();
        HttpResponse<String> inicio = entrar(c, "admin");
        assertTrue(inicio.uri().getPath().endsWith("/index.xhtml"), inicio.uri().toString());
        assertTrue(inicio.body().contains("Administrador") && inicio.body().contains("Sair"), inicio.body());
        // Every page linked from the home page, and the pages linked from those (parameters included).
        Set<String> vistas = new HashSet<>();
        Deque<String> fila = new ArrayDeque<>();
        fila.add("index.xhtml");
        while (!fila.isEmpty()) {
            String url = fila.poll();
            // add returns false for a URL already seen, so each distinct URL is fetched once, with
            // its query string counted as part of it, and link cycles end. At least 19 distinct
            // URLs must be reached.
            if (!vistas.add(url)) {
                continue;
            }
            HttpResponse<String> r = get(c, APP + url);
            assertEquals(200, r.statusCode(), url);
            // Sair on every page proves the session held, and the Exception check catches error
            // pages rendered with status 200.
            assertTrue(r.body().contains("Sair") && !r.body().contains("Exception"), url + "\n" + r.body());
            // Only links to .xhtml pages under the application path are queued. Anything after #
            // is dropped, and &amp; in query strings is unescaped first.
            Matcher m = Pattern.compile("href=\"/atualizador/([A-Za-z]+\\.xhtml[^\"#]*)\"").matcher(r.body());
            while (m.find()) {
                fila.add(m.group(1).replace("&amp;", "&"));
            }
        }
        assertTrue(vistas.size() >= 19, vistas.toString());
    }

    /** Saves configuration 1 through its screen, as a browser sends the form, with the management port given. */
    private static void portaDeGerencia(HttpClient c, String porta) throws Exception {
        String pagina = get(c, APP + "configurarAtualizador.xhtml").body();
        List<String> campos = new ArrayList<>();
        // Like a browser, only text and password inputs and checked boxes or radios are sent;
        // unchecked ones are left out.
        Matcher m = Pattern.compile("<input[^>]*>").matcher(pagina);
        while (m.find()) {
            String tipo = atributo(m.group(), "type"), nome = atributo(m.group(), "name");
            if (nome.startsWith("form:") && (tipo.equals("text") || tipo.equals("password") || m.group().contains("checked"))) {
                // The portaCli field gets the new port, and every other field keeps the value the
                // page rendered.
                campos.addAll(List.of(nome, nome.equals(campo(pagina, "portaCli")) ? porta : atributo(m.group(), "value")));
            }
        }
        // For each select, the first option marked selected is sent as its value; DOTALL lets the
        // match span the lines between the select tag and that option.
        m = Pattern.compile("<select[^>]* name=\"([^\"]*)\"[^>]*>.*?<option value=\"([^\"]*)\" selected", Pattern.DOTALL).matcher(pagina);
        while (m.find()) {
            campos.addAll(List.of(m.group(1), m.group(2)));
        }
        campos.addAll(List.of(campo(pagina, "salvar"), ""));
        HttpResponse<String> r = postar(c, APP + "configurarAtualizador.xhtml", pagina, campos.toArray(new String[0]));
        assertTrue(r.body().contains("salvas com sucesso"), r.body());
    }

    @Test
    void telasDeGerenciaSemOServidorMostramOErro() throws Exception {
        HttpClient c = cliente();
        entrar(c, "admin");
        try {
            // With port 9 configured, each management page must answer 200 with an error message
            // instead of failing with a NullPointerException.
            portaDeGerencia(c, "9");
            for (String url : new String[] {"consultarMemoria.xhtml", "securityDomain.xhtml?securityDomain=other",
                    "criarAlterarDatasource.xhtml?datasource=AtualizadorDS"}) {
                HttpResponse<String> r = get(c, APP + url);
                assertEquals(200, r.statusCode(), url);
                assertTrue(r.body().contains("ui-messages-error") && !r.body().contains("NullPointerException"), url + "\n" + r.body());
            }
        } finally {
            // Restores 9990, the port implantar uses, even when an assertion above fails, so later
            // tests get working management pages.
            portaDeGerencia(c, "9990");
        }
    }

    @Test
    void substituirSemArquivoEnviadoMostraAFalha() throws Exception {
        HttpClient c = cliente();
        entrar(c, "admin");
        String pagina = get(c, APP + "atualizarArquivo.xhtml").body();
        // The form goes urlencoded with only a path and no file attached, so the page must report
        // the update error.
        HttpResponse<String> r = postar(c, APP + "atualizarArquivo.xhtml", pagina, campo(pagina, "caminho"), "/tmp/app.properties",
                campo(pagina, "atualizar"), "");
        assertEquals(200, r.statusCode(), r.body());
        assertTrue(r.body().contains("Erro ao atualizar o arquivo"), r.body());
    }

    @Test
    void anonimoVaiParaOLogin() throws Exception {
        // A default client does not follow redirects, so the 302 to the sign-in page stays
        // visible.
        HttpResponse<String> r = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(APP + "consultarSistemas.xhtml")).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(302, r.statusCode());
        assertTrue(r.headers().firstValue("Location").orElse("").contains("/login.xhtml"));
    }

    @Test
    void soapGetDeployments() throws Exception {
        String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:ws=\"http://ws.atualizador.zalleto.com.br/\"><soapenv:Body><ws:getDeployments/></soapenv:Body></soapenv:Envelope>";
        // SOAPAction is an empty quoted string. The response must carry getDeploymentsResponse and
        // list the jaybird.jar deployment.
        HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(APP + "AtualizadorWS/AtualizadorWS"))
                .header("Content-Type", "text/xml; charset=utf-8").header("SOAPAction", "\"\"")
                .POST(HttpRequest.BodyPublishers.ofString(envelope)).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, r.statusCode(), r.body());
        assertTrue(r.body().contains("getDeploymentsResponse") && r.body().contains("jaybird.jar"), r.body());
    }
}
