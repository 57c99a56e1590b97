/*
 * Wraps a management client connected to a JBoss/WildFly server and turns domain-model requests
 * into value objects and status codes for deployments, datasources, security domains, memory and
 * pool statistics. Nearly every method builds a ModelNode request and sends it through the private
 * execute pair, which returns only the "result" node on success and raises CliException otherwise.
 * Deployment methods build a DeploymentPlan, wait up to one minute for it, add each failure cause
 * to the shared errors collection and map the outcome to a Status. Modify and enable operations
 * read the server state afterwards and trigger a reload when the server asks for one. The root
 * model and the resolved web URI are cached on first use, and close releases the client.
 */
package br.com.zalleto.atualizador.util.cli;

import br.com.zalleto.atualizador.util.enums.Status;
import br.com.zalleto.atualizador.vo.DatasourceVO;
import br.com.zalleto.atualizador.vo.DeployVO;
import br.com.zalleto.atualizador.vo.HeapVO;
import br.com.zalleto.atualizador.vo.JBossVO;
import br.com.zalleto.atualizador.vo.JdbcDriverVO;
import br.com.zalleto.atualizador.vo.MemoriaVO;
import br.com.zalleto.atualizador.vo.PoolStatisticsVO;
import br.com.zalleto.atualizador.vo.SecurityDomainVO;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.jboss.as.controller.client.ModelControllerClient;
import org.jboss.as.controller.client.Operation;
import org.jboss.as.controller.client.OperationBuilder;
import org.jboss.as.controller.client.helpers.standalone.DeploymentAction;
import org.jboss.as.controller.client.helpers.standalone.DeploymentPlan;
import org.jboss.as.controller.client.helpers.standalone.DeploymentPlanBuilder;
import org.jboss.as.controller.client.helpers.standalone.ServerDeploymentActionResult;
import org.jboss.as.controller.client.helpers.standalone.ServerDeploymentManager;
import org.jboss.as.controller.client.helpers.standalone.ServerDeploymentPlanResult;
import org.jboss.as.controller.client.helpers.standalone.ServerUpdateActionResult;
import org.jboss.as.protocol.StreamUtils;
import org.jboss.dmr.ModelNode;

/**
 * Implements Closeable so callers can hold the single management connection in try-with-resources;
 * the instance keeps cached state and an error list, so one instance serves one server.
 */
public class JBossCli implements Closeable {

    private static final Logger logger = Logger.getLogger(JBossCli.class.getName());
    /**
     * One minute, in milliseconds, applied to each deployment plan wait; a plan that runs longer
     * ends as FAILED with a TimeoutException in the errors list.
     */
    private static final long DEFAULT_TIMEOUT = 60000;
    private static final String RECURSIVE = "recursive";
    private static final String INCLUDE_RUNTIME = "include-runtime";
    private static final String SUBDEPLOYMENT = "subdeployment";
    private static final String SUBSYSTEM = "subsystem";
    private static final String READ_ATTRIBUTE_OPERATION = "read-attribute";
    private static final String READ_RESOURCE_OPERATION = "read-resource";
    private static final String READ_CHILDREN_NAMES = "read-children-names";
    private static final String READ_CHILDREN_RESOURCES = "read-children-resources";
    private static final String WEB = "undertow";
    private static final String NAME = "name";
    private static final String POSTFIX_WEB = ".war";
    private static final String POSTFIX_EAR = ".ear";
    /**
     * Cached result of getWebUri; filled once and never cleared, so a later change of the HTTP
     * binding is not seen by the same instance.
     */
    private URI webUri;
    /**
     * Full recursive model of the server, read lazily by getWebUri and then reused by getBinding,
     * which assumes it is already loaded.
     */
    private ModelNode rootNode = null;
    private final ModelControllerClient client;
    /**
     * Created on first call to getErrors; deployment methods only append to it, so errors from
     * earlier calls stay in the list.
     */
    private List<Throwable> errors;

    /**
     * The host name is resolved here, so an unknown host fails at construction, before any
     * management request is sent.
     */
    public JBossCli(String servidor, int porta) throws UnknownHostException {
        client = ModelControllerClient.Factory.create(InetAddress.getByName(servidor), porta);
    }

    /**
     * Returns one DeployVO per deployment, with its name, enabled flag, runtime name and context
     * root; an undefined result gives an immutable empty list.
     */
    public List<DeployVO> getDeployments() throws IOException, CliException {
        ModelNode request = new ModelNode();
        request.get("operation").set(READ_CHILDREN_RESOURCES);
        request.get("child-type").set("deployment");
        // Non-recursive read is enough for the enabled flag and runtime name; the context root is
        // fetched separately per deployment.
        request.get(RECURSIVE).set(false);

        ModelNode response = execute(request);
        if (!response.isDefined()) {
            return Collections.EMPTY_LIST;
        }
        List<DeployVO> deployVOList = new ArrayList<>();
        // Each entry is a name/value property, so asProperty gives the deployment name as key and
        // its attributes as value.
        for (ModelNode deployment : response.asList()) {
            DeployVO deployVO = new DeployVO();
            deployVO.setName(deployment.asProperty().getName());
            ModelNode dataValues = deployment.asProperty().getValue();
            deployVO.setEnabled(dataValues.get("enabled").asBoolean());
            deployVO.setRuntimeName(dataValues.get("runtime-name").asString());
            // Sends one extra recursive read per deployment through getContextName, so the cost
            // grows with the number of deployments; the context is null for names ending in
            // neither .war nor .ear.
            deployVO.setContext(this.getContextName(deployment.asProperty().getName()));
            deployVOList.add(deployVO);
        }
        return deployVOList;
    }

    /**
     * Lists only the names of the deployment children; used by checkIfDeploymentExists.
     */
    private Set<String> getDeploymentNames() throws IOException, CliException {
        ModelNode op = new ModelNode();
        op.get("operation").set(READ_CHILDREN_NAMES);
        op.get("child-type").set("deployment");
        ModelNode result = execute(op);
        Set<String> names = new HashSet<String>();
        if (!result.isDefined()) {
            // An undefined result means the server has no deployment children; an immutable empty
            // set is returned instead of the mutable one built above.
            return Collections.emptySet();
        }
        for (ModelNode deployment : result.asList()) {
            names.add(deployment.asString());
        }
        return names;
    }

    /**
     * Swaps one deployment for another in a single plan: undeploy and remove the named active
     * deployment, upload the new file, then deploy it under the file's own name.
     */
    public Status selfDeployment(String activeDeploy, File newDeploy) throws IOException {
        Status status = Status.SUCCESS;
        ServerDeploymentManager manager = ServerDeploymentManager.Factory.create(client);
        DeploymentPlanBuilder builder = manager.newDeploymentPlan();

        // The order matters: the old content is undeployed before removal, and the new file must
        // be added before it can be deployed by name.
        DeploymentPlan plan = builder.undeploy(activeDeploy).remove(activeDeploy).add(newDeploy).deploy(newDeploy.getName()).build();
        if (plan == null) {
            throw new IllegalStateException("Ação Inválida");
        }
        // A plan with no actions is skipped and reports SUCCESS without contacting the server.
        if (plan.getDeploymentActions().size() > 0) {
            try {
                // Blocks for at most DEFAULT_TIMEOUT milliseconds waiting for the whole plan.
                ServerDeploymentPlanResult planResult = manager.execute(plan).get(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
                // Results are checked in plan order and the last non-success result wins; for
                // example FAILED on undeploy followed by ROLLED_BACK on deploy returns
                // ROLLED_BACK, while both exceptions are kept in the errors list.
                for (DeploymentAction deploymentAction : plan.getDeploymentActions()) {
                    ServerDeploymentActionResult actionResult = planResult.getDeploymentActionResult(deploymentAction.getId());
                    ServerUpdateActionResult.Result result = actionResult.getResult();
                    // A SUCCESS result matches no case, so it leaves the status unchanged.
                    switch (result) {
                        case FAILED:
                            getErrors().add(actionResult.getDeploymentException());
                            status = Status.FAILED;
                            break;
                        case NOT_EXECUTED:
                            getErrors().add(actionResult.getDeploymentException());
                            status = Status.NOT_EXECUTED;
                            break;
                        case ROLLED_BACK:
                            getErrors().add(actionResult.getDeploymentException());
                            status = Status.ROLLED_BACK;
                            break;
                        case CONFIGURATION_MODIFIED_REQUIRES_RESTART:
                            getErrors().add(actionResult.getDeploymentException());
                            status = Status.CONFIGURATION_MODIFIED_REQUIRES_RESTART;
                            break;
                    }
                }
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                logger.log(Level.SEVERE, null, e);
                getErrors().add(e);
                status = Status.FAILED;
            }
        }
        return status;
    }

    /**
     * Runs a single deployment action; archive must be a File for REPLACE, FULL_REPLACE and ADD,
     * and a String deployment name for DEPLOY, REDEPLOY, UNDEPLOY and REMOVE.
     */
    public Status doDeploymentAction(Object archive, DeploymentAction.Type action) throws IOException {
        Status status = Status.SUCCESS;
        ServerDeploymentManager manager = ServerDeploymentManager.Factory.create(client);
        DeploymentPlanBuilder builder = manager.newDeploymentPlan();

        File deploy = null;
        String deployName = null;
        // Any other archive type reaches the String cast and throws ClassCastException; the unused
        // variable stays null, so the wrong type for an action fails with a NullPointerException
        // once the plan is built.
        if (archive instanceof File) {
            deploy = (File) archive;
        } else {
            deployName = (String) archive;
        }

        DeploymentPlan plan;

        // constructs the deployment plan
        switch (action) {
            case DEPLOY:
                plan = builder.deploy(deployName).build();
                break;
            // Uploads new content and deploys it under the file name; FULL_REPLACE instead
            // replaces existing content of the same name and redeploys it.
            case REPLACE:
                plan = builder.add(deploy).deploy(deploy.getName()).build();
                break;
            case FULL_REPLACE:
                plan = builder.replace(deploy).redeploy(deploy.getName()).build();
                break;
            case REDEPLOY:
                plan = builder.redeploy(deployName).build();
                break;
            case UNDEPLOY:
                plan = builder.undeploy(deployName).build();
                break;
            case ADD:
                plan = builder.add(deploy).build();
                break;
            // Undeploys before removing, so running content is stopped before it is deleted.
            case REMOVE:
                plan = builder.undeploy(deployName).remove(deployName).build();
                break;
            // Action types not listed here leave the plan null, which the check below turns into
            // an IllegalStateException naming the action.
            default:
                plan = null;
                status = Status.NOT_EXECUTED;
                break;
        }
        if (plan == null) {
            throw new IllegalStateException("Ação Inválida: " + action);
        }
        if (plan.getDeploymentActions().size() > 0) {
            try {
                // Waits at most DEFAULT_TIMEOUT milliseconds for the whole plan, as in
                // selfDeployment.
                ServerDeploymentPlanResult planResult = manager.execute(plan).get(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
                // Same result mapping as selfDeployment: the last non-success action decides the
                // returned status, and every failure cause is added to the errors list.
                for (DeploymentAction deploymentAction : plan.getDeploymentActions()) {
                    ServerDeploymentActionResult actionResult = planResult.getDeploymentActionResult(deploymentAction.getId());
                    ServerUpdateActionResult.Result result = actionResult.getResult();
                    switch (result) {
                        case FAILED:
                            getErrors().add(actionResult.getDeploymentException());
                            status = Status.FAILED;
                            break;
                        case NOT_EXECUTED:
                            getErrors().add(actionResult.getDeploymentException());
                            status = Status.NOT_EXECUTED;
                            break;
                        case ROLLED_BACK:
                            getErrors().add(actionResult.getDeploymentException());
                            status = Status.ROLLED_BACK;
                            break;
                        case CONFIGURATION_MODIFIED_REQUIRES_RESTART:
                            getErrors().add(actionResult.getDeploymentException());
                            status = Status.CONFIGURATION_MODIFIED_REQUIRES_RESTART;
                            break;
                    }
                }
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                logger.log(Level.SEVERE, null, e);
                getErrors().add(e);
                status = Status.FAILED;
            }
        }
        return status;
    }

    /**
     * Issues a server reload. A non-success outcome surfaces as CliException from execute. The
     * server may close the management channel as it reloads, before its answer arrives: that
     * cancelled answer means the reload was sent.
     */
    public void reloadConfiguration() throws IOException, CliException {
        // No address is set, so the reload applies to the server root.
        ModelNode request = new ModelNode();
        request.get("operation").set("reload");
        try {
            this.execute(request);
        } catch (IOException e) {
            // Only an IOException caused by CancellationException is swallowed; any other I/O
            // failure still propagates.
            if (!(e.getCause() instanceof CancellationException)) {
                throw e;
            }
        }
    }

    /**
     * Removes the data-source child of the datasources subsystem; a failure such as a missing name
     * comes back as CliException from execute.
     */
    public void removeDatasource(String datasourceName) throws IOException, CliException {
        ModelNode request = new ModelNode();
        request.get("operation").set("remove");
        request.get("address").add("subsystem", "datasources");
        request.get("address").add("data-source", datasourceName);
        this.execute(request);
    }

    /**
     * Asks the server to open a connection from the named pool; success returns normally, and a
     * connection failure arrives as CliException.
     */
    public void testConnectionPool(String datasourceName) throws IOException, CliException {
        ModelNode request = new ModelNode();
        request.get("operation").set("test-connection-in-pool");
        request.get("address").add("subsystem", "datasources");
        request.get("address").add("data-source", datasourceName);
        this.execute(request);
    }

    /**
     * Enables the datasource persistently, then reloads only if the server reports
     * "reload-required".
     */
    public void enableDatasource(String datasourceName) throws IOException, CliException {
        ModelNode request = new ModelNode();
        request.get("operation").set("enable");
        // Persistent enable writes the change to the configuration, which is why the server may
        // then report reload-required.
        request.get("persistent").set(true);
        request.get("address").add("subsystem", "datasources");
        request.get("address").add("data-source", datasourceName);
        this.execute(request);
        if (this.getServerState().equals("reload-required")) {
            this.reloadConfiguration();
        }
    }

    /**
     * Disables the datasource, letting the server restart dependent services, and reloads only
     * when the server state reads "restart-required".
     */
    public void disableDatasource(String datasourceName) throws IOException, CliException {
        ModelNode request = new ModelNode();
        request.get("operation").set("disable");
        request.get("allow-resource-service-restart").set(true);
        request.get("address").add("subsystem", "datasources");
        request.get("address").add("data-source", datasourceName);
        this.execute(request);
        if (this.getServerState().equals("restart-required")) {
            this.reloadConfiguration();
        }
    }

    /**
     * Removes a whole security domain, including its authentication child, in one request.
     */
    public void removeSecurityDomain(String securityDomainName) throws IOException, CliException {
        ModelNode request = new ModelNode();
        request.get("operation").set("remove");
        request.get("address").add("subsystem", "security");
        request.get("address").add("security-domain", securityDomainName);
        this.execute(request);
    }

    /**
     * Builds, but does not send, a composite of two add steps: the security domain with default
     * cache, then its classic authentication holding one login module.
     */
    public static ModelNode createAddSecurityDomain(SecurityDomainVO securityDomainVO) throws CliException {

        ModelNode addDomain = new ModelNode();
        addDomain.get("operation").set("add");
        // The address chain is subsystem=security, security-domain=name; the second step extends
        // it with authentication=classic, so the steps must stay in this order.
        addDomain.get("address").add("subsystem", "security").add("security-domain", securityDomainVO.getName());
        addDomain.get("cache-type").set("default");

        ModelNode addDomainContent = new ModelNode();
        addDomainContent.get("operation").set("add");
        addDomainContent.get("address").add("subsystem", "security").add("security-domain", securityDomainVO.getName()).add(
                "authentication", "classic");
        ModelNode loginModules = addDomainContent.get("login-modules");
        ModelNode loginModule = new ModelNode();

        loginModule.get("code").set(securityDomainVO.getLoginModule());
        loginModule.get("flag").set(securityDomainVO.getFlag());
        ModelNode moduleOptions = loginModule.get("module-options");
        // The password is stored in the Blowfish hex form produced by encode, not as typed; the
        // username is stored as given.
        moduleOptions.get("password").set(encode(securityDomainVO.getPassword()));
        moduleOptions.get("username").set(securityDomainVO.getUsername());
        loginModules.add(loginModule);
        return createCompositeOp(Arrays.asList(addDomain, addDomainContent));
    }

    /**
     * Creates a composite operation from a set of other operations
     *
     * @param operations the operations to combine
     * @return the composite operation
     */
    private static ModelNode createCompositeOp(Collection<ModelNode> operations) {
        // Composite operations are sent to the root address, with each inner operation carrying
        // its own address in the steps list.
        ModelNode composite = new ModelNode();
        composite.get("operation").set("composite");
        composite.get("address").setEmptyList();
        ModelNode steps = composite.get("steps");
        for (ModelNode current : operations) {
            steps.add(current);
        }
        return composite;
    }

    /**
     * Sends the composite from createAddSecurityDomain as one request; either step failing
     * surfaces as CliException.
     */
    public void createSecurityDomain(SecurityDomainVO securityDomainVO) throws IOException, CliException {
        this.execute(createAddSecurityDomain(securityDomainVO));
    }

    /**
     * Adds a datasource whose pool name equals the datasource name; the enabled flag from the
     * value object is sent with the add.
     */
    public void createDatasource(DatasourceVO datasourceVO) throws IOException, CliException {

        ModelNode request = new ModelNode();
        request.get("operation").set("add");
        request.get("address").add("subsystem", "datasources");
        request.get("address").add("data-source", datasourceVO.getDatasourceName());

        request.get("jndi-name").set(datasourceVO.getJndiName());
        request.get("connection-url").set(datasourceVO.getConnectionUrl());
        request.get("driver-class").set(datasourceVO.getDriverClass());
        request.get("driver-name").set(datasourceVO.getDriverName());
        // Credentials are either a security domain or a user name and password, never both,
        // matching the switch handled in modifyDatasource.
        if (datasourceVO.isUseSecurityDomain()) {
            request.get("security-domain").set(datasourceVO.getSecurityDomain());
        } else {
            request.get("user-name").set(datasourceVO.getUserName());
            request.get("password").set(datasourceVO.getPassword());
        }
        request.get("pool-name").set(datasourceVO.getDatasourceName());
        request.get("transaction-isolation").set(datasourceVO.getTransactionIsolation());
        // Pool sizes of zero or less are omitted, so the server keeps its own defaults;
        // getDatasources reads an undefined size back as 0.
        if (datasourceVO.getMinPoolSize() > 0) {
            request.get("min-pool-size").set(datasourceVO.getMinPoolSize());
        }
        if (datasourceVO.getMaxPoolSize() > 0) {
            request.get("max-pool-size").set(datasourceVO.getMaxPoolSize());
        }
        request.get("jta").set(datasourceVO.isUseJta());
        request.get("use-ccm").set(datasourceVO.isUseCcm());
        request.get("pool-prefill").set(datasourceVO.isPrefill());
        request.get("check-valid-connection-sql").set(datasourceVO.getCheckValidConnectionSql());
        request.get("enabled").set(datasourceVO.isEnabled());
        this.execute(request);
    }

    /**
     * Overwrites the login-modules attribute of the domain's authentication child with a list of
     * one module built from the value object.
     */
    private void writeSecurityDomainLoginModuleAttribute(SecurityDomainVO securityDomain) throws IOException, CliException {
        ModelNode request = new ModelNode();
        request.get("operation").set("write-attribute");
        request.get("address").add("subsystem", "security");
        request.get("address").add("security-domain", securityDomain.getName());
        // The authentication name comes from the value object, while createAddSecurityDomain
        // always uses classic.
        request.get("address").add("authentication", securityDomain.getAuthentication());
        request.get(NAME).set("login-modules");

        ModelNode loginModules = new ModelNode();
        ModelNode loginModule = new ModelNode();
        loginModule.get("flag").set(securityDomain.getFlag());
        loginModule.get("code").set(securityDomain.getLoginModule());
        ModelNode moduleOptions = loginModule.get("module-options");
        // Unlike createAddSecurityDomain, the password is sent unchanged; modifySecurityDomain
        // encodes it first when a change is flagged.
        moduleOptions.get("password").set(securityDomain.getPassword());
        moduleOptions.get("username").set(securityDomain.getUsername());
        loginModules.add(loginModule);
        request.get("login-modules").set(loginModules);
        request.get("value").set(loginModules);
        this.execute(request);
    }

    /**
     * Writes one datasource attribute; the value is typed as String, int or boolean.
     */
    private void writeDsAttribute(String datasourceName, String attributeName, Object attributeValue) throws IOException, CliException {
        ModelNode request = new ModelNode();
        request.get("operation").set("write-attribute");
        request.get("address").add("subsystem", "datasources");
        request.get("address").add("data-source", datasourceName);
        request.get(NAME).set(attributeName);
        // A null or any other type matches no branch, so the request goes out with no value.
        if (attributeValue instanceof String) {
            request.get("value").set((String) attributeValue);
        } else if (attributeValue instanceof Integer) {
            request.get("value").set(((Integer) attributeValue).intValue());
        } else if (attributeValue instanceof Boolean) {
            request.get("value").set(((Boolean) attributeValue).booleanValue());
        }
        this.execute(request);
    }

    /**
     * Clears an attribute so the datasource can switch between security-domain and
     * user-name/password credentials.
     */
    private void undefineDsAttribute(String datasourceName, String attributeName) throws IOException, CliException {
        ModelNode request = new ModelNode();
        request.get("operation").set("undefine-attribute");
        request.get("address").add("subsystem", "datasources");
        request.get("address").add("data-source", datasourceName);
        request.get(NAME).set(attributeName);
        this.execute(request);
    }

    /**
     * Rewrites the login module only when its code, username or password differ between the two
     * value objects, then reloads if the server reports reload-required.
     */
    public void modifySecurityDomain(SecurityDomainVO newSd, SecurityDomainVO oldSd) throws IOException, CliException {
        if (!oldSd.getLoginModule().equals(newSd.getLoginModule()) ||
                !oldSd.getUsername().equals(newSd.getUsername()) ||
                !oldSd.getPassword().equals(newSd.getPassword())) {

            // When no password change is flagged, the password goes out as held in newSd, for
            // example the encoded text already read from the server.
            if (newSd.getChangePassword()) {
                newSd.setPassword(JBossCli.encode(newSd.getPassword()));
            }
            this.writeSecurityDomainLoginModuleAttribute(newSd);
        }
        // The state check runs even when nothing was written, so a pending reload from an earlier
        // change is also applied here.
        if (this.getServerState().equals("reload-required")) {
            this.reloadConfiguration();
        }
    }

    /**
     * Writes only the attributes that differ between oldDS and newDS, each as its own request,
     * always addressed by the old datasource name, so a name change is not applied.
     */
    public void modifyDatasource(DatasourceVO newDS, DatasourceVO oldDS) throws IOException, CliException {
        // Connection URL and transaction isolation are compared with equals on the old value, so
        // oldDS must hold non-null values for them.
        if (!oldDS.getConnectionUrl().equals(newDS.getConnectionUrl())) {
            this.writeDsAttribute(oldDS.getDatasourceName(), "connection-url", newDS.getConnectionUrl());
        }
        if (!oldDS.getTransactionIsolation().equals(newDS.getTransactionIsolation())) {
            this.writeDsAttribute(oldDS.getDatasourceName(), "transaction-isolation", newDS.getTransactionIsolation());
        }
        if (oldDS.isUseJta() != newDS.isUseJta()) {
            this.writeDsAttribute(oldDS.getDatasourceName(), "jta", newDS.isUseJta());
        }
        if (oldDS.isUseCcm() != newDS.isUseCcm()) {
            this.writeDsAttribute(oldDS.getDatasourceName(), "use-ccm", newDS.isUseCcm());
        }
        if (oldDS.isPrefill() != newDS.isPrefill()) {
            this.writeDsAttribute(oldDS.getDatasourceName(), "pool-prefill", newDS.isPrefill());
        }
        // The SQL is written when it goes from null to a value or from one value to another; a
        // change to null is not written, e.g. old "SELECT 1" and new null sends nothing.
        if ((oldDS.getCheckValidConnectionSql() == null && newDS.getCheckValidConnectionSql() != null) || (oldDS.getCheckValidConnectionSql() != null && newDS.getCheckValidConnectionSql() != null && !oldDS.getCheckValidConnectionSql().equals(newDS.getCheckValidConnectionSql()))) {
            this.writeDsAttribute(oldDS.getDatasourceName(), "check-valid-connection-sql", newDS.getCheckValidConnectionSql());
        }
        if (oldDS.getMinPoolSize() != newDS.getMinPoolSize()) {
            this.writeDsAttribute(oldDS.getDatasourceName(), "min-pool-size", newDS.getMinPoolSize());
        }
        if (oldDS.getMaxPoolSize() != newDS.getMaxPoolSize()) {
            this.writeDsAttribute(oldDS.getDatasourceName(), "max-pool-size", newDS.getMaxPoolSize());
        }

        // When the credential mode changes, the old credential attributes are undefined before the
        // new ones are written.
        if (oldDS.isUseSecurityDomain() != newDS.isUseSecurityDomain()) {
            if (newDS.isUseSecurityDomain()) {
                this.undefineDsAttribute(oldDS.getDatasourceName(), "user-name");
                this.undefineDsAttribute(oldDS.getDatasourceName(), "password");
                this.writeDsAttribute(oldDS.getDatasourceName(), "security-domain", newDS.getSecurityDomain());
            } else {
                this.undefineDsAttribute(oldDS.getDatasourceName(), "security-domain");
                this.writeDsAttribute(oldDS.getDatasourceName(), "user-name", newDS.getUserName());
                this.writeDsAttribute(oldDS.getDatasourceName(), "password", newDS.getPassword());
            }
        }
        // With the mode unchanged, only the credential fields that differ are written; the
        // username and password comparison relies on oldDS holding non-null values.
        if (oldDS.isUseSecurityDomain() == newDS.isUseSecurityDomain()) {
            if (newDS.isUseSecurityDomain()) {
                if (!oldDS.getSecurityDomain().equals(newDS.getSecurityDomain())) {
                    this.writeDsAttribute(oldDS.getDatasourceName(), "security-domain", newDS.getSecurityDomain());
                }
            } else {
                if (!oldDS.getUserName().equals(newDS.getUserName())) {
                    this.writeDsAttribute(oldDS.getDatasourceName(), "user-name", newDS.getUserName());
                }
                if (!oldDS.getPassword().equals(newDS.getPassword())) {
                    this.writeDsAttribute(oldDS.getDatasourceName(), "password", newDS.getPassword());
                }
            }
        }
        // Writes in the steps above may leave the server in reload-required; the reload makes them
        // take effect.
        if (this.getServerState().equals("reload-required")) {
            this.reloadConfiguration();
        }
    }

    /**
     * Despite the parameter name, the value is compared with data-source resource names, not JNDI
     * names.
     */
    public boolean checkIfDatasourceExists(String jndi) throws Exception {
        ModelNode request = new ModelNode();
        request.get("operation").set(READ_RESOURCE_OPERATION);
        // A non-recursive read still lists the data-source children by name, which is all the
        // check needs.
        request.get(RECURSIVE).set(false);
        request.get("address").add("subsystem", "datasources");
        ModelNode response = execute(request);
        // execute already unwraps the "result" node
        ModelNode datasources = response.get("data-source");
        if (datasources.isDefined()) {
            for (ModelNode dataSource : datasources.asList()) {
                String dataSourceName = dataSource.asProperty().getName();
                if (dataSourceName.equals(jndi)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null, not an empty list, when the server gives no driver list; callers must check
     * for null.
     */
    public List<JdbcDriverVO> getJdbcDrivers() throws IOException, CliException {
        List<JdbcDriverVO> driverVOList = null;
        ModelNode request = new ModelNode();
        request.get("operation").set("installed-drivers-list");
        request.get("address").add("subsystem", "datasources");
        ModelNode response = this.execute(request);
        if (response.isDefined()) {
            driverVOList = new ArrayList<>();
            for (ModelNode driver : response.asList()) {
                JdbcDriverVO driverVO = new JdbcDriverVO();
                // Every attribute is optional: missing strings become null, missing versions 0 and
                // a missing compliance flag false.
                driverVO.setDriverName((driver.get("driver-name").isDefined()) ? driver.get("driver-name").asString() : null);
                driverVO.setDeploymentName((driver.get("deployment-name").isDefined()) ? driver.get("deployment-name").asString() : null);
                driverVO.setModuleName((driver.get("driver-module-name").isDefined()) ? driver.get("driver-module-name").asString() : null);
                driverVO.setModuleSlot((driver.get("module-slot").isDefined()) ? driver.get("module-slot").asString() : null);
                driverVO.setDatasourceClassName((driver.get("driver-datasource-class-name").isDefined()) ? driver.get("driver-datasource-class-name").asString() : null);
                driverVO.setXaDatasourceClassName((driver.get("driver-xa-datasource-class-name").isDefined()) ? driver.get("driver-xa-datasource-class-name").asString() : null);
                driverVO.setClassName((driver.get("driver-class-name").isDefined()) ? driver.get("driver-class-name").asString() : null);
                driverVO.setMajorVersion((driver.get("driver-major-version").isDefined()) ? driver.get("driver-major-version").asInt() : 0);
                driverVO.setMinorVersion((driver.get("driver-minor-version").isDefined()) ? driver.get("driver-minor-version").asInt() : 0);
                driverVO.setJdbcCompliant((driver.get("jdbc-compliant").isDefined()) ? driver.get("jdbc-compliant").asBoolean() : false);
                driverVOList.add(driverVO);
            }
        }
        return driverVOList;
    }

    /**
     * Returns null when the security subsystem has no security-domain children; a domain without
     * authentication keeps only its name and cache type.
     */
    public List<SecurityDomainVO> getSecurityDomains() throws IOException, CliException {
        List<SecurityDomainVO> securityDomainVOList = null;
        ModelNode request = new ModelNode();
        request.get("operation").set(READ_RESOURCE_OPERATION);
        request.get(RECURSIVE).set(true);
        request.get("address").add("subsystem", "security");
        ModelNode response = execute(request);
        ModelNode securityDomains = response.get("security-domain");
        if (securityDomains.isDefined()) {
            securityDomainVOList = new ArrayList<>();
            for (ModelNode securityDomain : securityDomains.asList()) {
                SecurityDomainVO securityDomainVO = new SecurityDomainVO();
                securityDomainVO.setName(securityDomain.asProperty().getName());
                ModelNode dataValues = securityDomain.asProperty().getValue();
                securityDomainVO.setCacheType(dataValues.get("cache-type").asString());
                ModelNode authentication = dataValues.get("authentication");
                if (authentication.isDefined()) {
                    // Only the first authentication child is read, by its property value.
                    ModelNode authenticationValues = authentication.asProperty().getValue();
                    ModelNode loginModules = authenticationValues.get("login-modules");
                    if (loginModules.isDefined()) {
                        // Only the first login module is read; further modules in the list are
                        // ignored.
                        ModelNode firstLoginModule = loginModules.asList().get(0);
                        securityDomainVO.setLoginModule(firstLoginModule.get("code").asString());
                        securityDomainVO.setFlag(firstLoginModule.get("flag").asString());
                        ModelNode moduleOptions = firstLoginModule.get("module-options");
                        if (moduleOptions.isDefined()) {
                            // Options arrive as name/value properties; only username and password
                            // are copied, and an undefined value becomes the empty string.
                            for (ModelNode option : moduleOptions.asList()) {
                                if (option.isDefined()) {
                                    switch (option.asProperty().getName()) {
                                        case "username":
                                            securityDomainVO.setUsername((option.get("username").isDefined()) ? option.get("username").asString() : "");
                                            break;
                                        case "password":
                                            securityDomainVO.setPassword((option.get("password").isDefined()) ? option.get("password").asString() : "");
                                            break;
                                    }
                                }
                            }
                        }
                    }

                }
                securityDomainVOList.add(securityDomainVO);
            }
        }
        return securityDomainVOList;
    }

    /**
     * Returns null when there are no data-source children; each datasource's attributes are mapped
     * to a DatasourceVO.
     */
    public List<DatasourceVO> getDatasources() throws IOException, CliException {
        List<DatasourceVO> datasourceVOList = null;
        ModelNode request = new ModelNode();
        request.get("operation").set(READ_RESOURCE_OPERATION);
        request.get(RECURSIVE).set(true);
        request.get("address").add("subsystem", "datasources");
        ModelNode response = execute(request);
        ModelNode datasources = response.get("data-source");
        if (datasources.isDefined()) {
            datasourceVOList = new ArrayList<>();
            for (ModelNode dataSource : datasources.asList()) {
                DatasourceVO datasourceVO = new DatasourceVO();
                datasourceVO.setDatasourceName(dataSource.asProperty().getName());
                ModelNode dataValues = dataSource.asProperty().getValue();
                datasourceVO.setConnectionUrl(dataValues.get("connection-url").asString());
                datasourceVO.setDriverClass(dataValues.get("driver-class").asString());
                datasourceVO.setDriverName(dataValues.get("driver-name").asString());
                datasourceVO.setJndiName(dataValues.get("jndi-name").asString());
                datasourceVO.setUserName((dataValues.get("user-name").isDefined()) ? dataValues.get("user-name").asString() : null);
                datasourceVO.setPassword((dataValues.get("password").isDefined()) ? dataValues.get("password").asString() : null);
                datasourceVO.setSecurityDomain((dataValues.get("security-domain").isDefined()) ? dataValues.get("security-domain").asString() : null);
                // The credential mode is derived, not read: a defined security-domain means
                // security-domain mode, which modifyDatasource later compares.
                datasourceVO.setUseSecurityDomain(datasourceVO.getSecurityDomain() != null);
                // Undefined pool sizes become 0, matching createDatasource, which sends sizes only
                // when they are above 0.
                datasourceVO.setMinPoolSize((dataValues.get("min-pool-size").isDefined()) ? dataValues.get("min-pool-size").asInt() : 0);
                datasourceVO.setMaxPoolSize((dataValues.get("max-pool-size").isDefined()) ? dataValues.get("max-pool-size").asInt() : 0);
                datasourceVO.setTransactionIsolation((dataValues.get("transaction-isolation").isDefined()) ? dataValues.get("transaction-isolation").asString() : null);
                datasourceVO.setUseJta(dataValues.get("jta").asBoolean());
                datasourceVO.setUseCcm(dataValues.get("use-ccm").asBoolean());
                datasourceVO.setPrefill((dataValues.get("pool-prefill").isDefined()) ? dataValues.get("pool-prefill").asBoolean() : false);
                datasourceVO.setCheckValidConnectionSql((dataValues.get("check-valid-connection-sql").isDefined()) ? dataValues.get("check-valid-connection-sql").asString() : null);
                datasourceVO.setEnabled((dataValues.get("enabled").isDefined()) ? dataValues.get("enabled").asBoolean() : false);
                datasourceVOList.add(datasourceVO);
            }
        }
        return datasourceVOList;
    }

    public String checkDeploymentStatus(String deployName) {
        return null;
    }

    /**
     * Reads the server-state attribute at the root; callers compare the text with values such as
     * "reload-required" and "restart-required".
     */
    public String getServerState() throws IOException, CliException {
        ModelNode op = new ModelNode();
        op.get("operation").set(READ_ATTRIBUTE_OPERATION);
        op.get(NAME).set("server-state");
        return execute(op).asString();
    }

    /**
     * Reads the root resource for release name and version, then sends a second request for the
     * server state.
     */
    public JBossVO getServerInfo() throws IOException, CliException {
        ModelNode op = new ModelNode();
        op.get("operation").set(READ_RESOURCE_OPERATION);
        ModelNode result = execute(op);

        JBossVO jBossVO = new JBossVO();
        // Marked running because the root read above would have thrown CliException or IOException
        // otherwise.
        jBossVO.setRunning(true);
        jBossVO.setServerState(this.getServerState());
        jBossVO.setReleaseCodename(result.get("release-codename").asString());
        jBossVO.setReleaseVersion(result.get("release-version").asString());
        return jBossVO;
    }

    /**
     * Checks if the deployment exists with the passed <code>deploymentName</code>.
     *
     * @param deploymentName Name of the deployment
     *
     * @return true if the deployment name exists or false otherwise
     */
    public boolean checkIfDeploymentExists(String deploymentName) throws IOException, CliException {
        // get the deployment names
        for (String n : this.getDeploymentNames()) {
            // Exact, case-sensitive match against the names from getDeploymentNames, so "app.war"
            // does not match "App.war".
            if (n.equals(deploymentName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the root node from the management interface.
     */
    private void readRootNode() throws CliException, IOException {
        // An empty address means the root, so the whole model, including runtime values, is read
        // in one request.
        rootNode = this.readResource(new ModelNode());
    }

    /**
     * Reads the resource (along with the recursive attributes) from the management interface for the passed <code>address</code>
     *
     * @param address The management resource address
     */
    private ModelNode readResource(final ModelNode address) throws CliException, IOException {
        final ModelNode operation = new ModelNode();
        operation.get("operation").set(READ_RESOURCE_OPERATION);
        operation.get(RECURSIVE).set("true");
        operation.get(INCLUDE_RUNTIME).set(true);
        operation.get("address").set(address);
        return execute(operation);
    }

    /**
     * Gets or resolves the webUri for the user.
     *
     * @return the uri.
     */
    public URI getWebUri() throws CliException, IOException {
        // Two levels of lazy loading: the root model is read once, then the binding is resolved
        // once, and both results are reused on later calls.
        if (webUri == null) {
            if (rootNode == null) {
                readRootNode();
            }
            // Follows subsystem, undertow, connector, http, socket-binding in the cached root
            // model to get the binding name used by the HTTP connector.
            final String socketBinding = rootNode.get(SUBSYSTEM).get(WEB).get("connector").get("http").get("socket-binding").asString();
            this.webUri = getBinding("http", socketBinding);
        }
        return webUri;
    }

    /**
     * Resolves the URI bound to the given socket binding.
     *
     * @param protocol      the protocol used in the uri
     * @param socketBinding the socket binding name
     *
     * @return the uri.
     */
    private URI getBinding(final String protocol, final String socketBinding) throws CliException, IOException {
        // Takes the first socket-binding group in the root model; the result depends on that group
        // holding the binding named by the connector.
        final String socketBindingGroupName = rootNode.get("socket-binding-group").keys().iterator().next();

        final ModelNode operation = new ModelNode();
        operation.get("address").get("socket-binding-group").set(socketBindingGroupName);
        operation.get("address").get("socket-binding").set(socketBinding);
        operation.get("operation").set(READ_ATTRIBUTE_OPERATION);
        operation.get(NAME).set("bound-address");

        String ip = execute(operation).asString();
        // Strips a scope suffix from IPv6 addresses, e.g. "fe80::1%eth0" becomes "fe80::1"; IPv4
        // addresses have no colon and pass through unchanged.
        if (ip.contains(":") && ip.contains("%")) {
            ip = ip.split("%")[0];
        }

        final ModelNode portOp = new ModelNode();
        portOp.get("address").get("socket-binding-group").set(socketBindingGroupName);
        portOp.get("address").get("socket-binding").set(socketBinding);
        portOp.get("operation").set(READ_ATTRIBUTE_OPERATION);
        portOp.get(NAME).set("bound-port");
        final int port = defined(execute(portOp), socketBindingGroupName + " -> " + socketBinding + " -> bound-port is undefined").asInt();
        return URI.create(protocol + "://" + ip + ":" + port);
    }

    /**
     * Returns the node unchanged when defined, so it can wrap an expression and turn an undefined
     * value into an IllegalStateException carrying the given message.
     */
    private static ModelNode defined(final ModelNode node, final String message) {
        if (!node.isDefined()) {
            throw new IllegalStateException(message);
        }
        return node;
    }

    /**
     * Classification is by suffix only and is case-sensitive, so "app.EAR" is neither an
     * enterprise nor a web archive.
     */
    private boolean isEnterpriseArchive(final String deploymentName) {
        return deploymentName.endsWith(POSTFIX_EAR);
    }

    private boolean isWebArchive(final String deploymentName) {
        return deploymentName.endsWith(POSTFIX_WEB);
    }

    /**
     * Extracts the context root from the passed <code>earDeploymentNode</code>.
     *
     * @param earDeploymentNode Deployment node
     *
     * @return the context name or null if the passed deployment node has no web subdeployment
     */
    private String extractEnterpriseArchiveContext(final ModelNode earDeploymentNode) {
        // When an EAR holds several .war subdeployments, the last one in list order supplies the
        // context; with none, null is returned.
        String context = null;
        if (earDeploymentNode.hasDefined(SUBDEPLOYMENT)) {
            for (ModelNode subdeployment : earDeploymentNode.get(SUBDEPLOYMENT).asList()) {
                // Each list entry is an object with a single key, the subdeployment name, whose
                // value holds its resource.
                final String deploymentName = subdeployment.keys().iterator().next();
                if (isWebArchive(deploymentName)) {
                    context = extractWebArchiveContext(subdeployment.get(deploymentName));
                }
            }
        }
        return context;
    }

    /**
     * Extracts the context root from the passed <code>webDeploymentNode</code>.
     *
     * @param webDeploymentNode Deployment node
     *
     * @return the context name or an empty string if the passed deployment node doesn't have a context root
     */
    private String extractWebArchiveContext(final ModelNode webDeploymentNode) {
        // Returns the empty string when the deployment has no undertow subsystem or no
        // context-root, so callers can tell such a WAR apart from a non-web deployment, which
        // gives null.
        String contextName = "";
        if (webDeploymentNode.hasDefined(SUBSYSTEM)) {
            final ModelNode subsystem = webDeploymentNode.get(SUBSYSTEM);
            if (subsystem.hasDefined(WEB)) {
                final ModelNode webSubSystem = subsystem.get(WEB);
                if (webSubSystem.isDefined() && webSubSystem.hasDefined("context-root")) {
                    contextName = webSubSystem.get("context-root").asString();
                }
            }
        }
        return contextName;
    }

    /**
     * Returns a ModelNode which represents the address of a deployment with name <code>deploymentName</code>
     *
     * @param deploymentName Name of the deployment
     */
    private ModelNode createDeploymentAddress(final String deploymentName) {
        // Produces a one-element address list, deployment=name, ready for readResource.
        final ModelNode address = new ModelNode();
        address.add("deployment", deploymentName);
        return address;
    }

    /**
     * Reads heap and non-heap usage from the platform memory bean with runtime values included.
     */
    public MemoriaVO getJvmDetails() throws IOException, CliException {
        MemoriaVO memoriaVO = new MemoriaVO();
        HeapVO heapVO = new HeapVO();
        ModelNode request = new ModelNode();
        request.get("operation").set(READ_RESOURCE_OPERATION);
        request.get(RECURSIVE).set(true);
        request.get(INCLUDE_RUNTIME).set(true);
        request.get("address").add("core-service", "platform-mbean");
        request.get("address").add("type", "memory");
        ModelNode response = execute(request);

        // A missing heap section leaves the HeapVO with its default values instead of failing.
        ModelNode heap = response.get("heap-memory-usage");
        if (heap.isDefined()) {
            heapVO.setInit(heap.get("init").asLong());
            heapVO.setCommitted(heap.get("committed").asLong());
            heapVO.setMax(heap.get("max").asLong());
            heapVO.setUsed(heap.get("used").asLong());
        }
        memoriaVO.setHeapMemoryUsage(heapVO);
        ModelNode nonHeap = response.get("non-heap-memory-usage");
        if (nonHeap.isDefined()) {
            heapVO = new HeapVO();
            heapVO.setInit(nonHeap.get("init").asLong());
            heapVO.setCommitted(nonHeap.get("committed").asLong());
            heapVO.setMax(nonHeap.get("max").asLong());
            heapVO.setUsed(nonHeap.get("used").asLong());
        }
        memoriaVO.setNonHeapMemoryUsage(heapVO);
        return memoriaVO;
    }

    /**
     * Returns null when there are no data-source children; otherwise sends one extra request per
     * datasource for its pool statistics.
     */
    public List<PoolStatisticsVO> getPoolStatistics() throws IOException, CliException {
        List<PoolStatisticsVO> poolStatisticsVOList = null;

        ModelNode request = new ModelNode();
        request.get("operation").set(READ_RESOURCE_OPERATION);
        request.get(RECURSIVE).set(true);
        request.get("address").add("subsystem", "datasources");
        ModelNode response = execute(request);

        ModelNode datasources = response.get("data-source");
        if (datasources.isDefined()) {
            poolStatisticsVOList = new ArrayList<>();
            for (ModelNode dataSource : datasources.asList()) {
                PoolStatisticsVO poolStatisticsVO = new PoolStatisticsVO();
                poolStatisticsVO.setDatasourceName(dataSource.asProperty().getName());

                // Statistics are runtime values, so include-runtime is needed; the address goes
                // down to statistics=pool under each datasource.
                ModelNode op = new ModelNode();
                op.get("operation").set(READ_RESOURCE_OPERATION);
                op.get(INCLUDE_RUNTIME).set(true);
                ModelNode address = op.get("address");
                address.add("subsystem", "datasources");
                address.add("data-source", poolStatisticsVO.getDatasourceName());
                address.add("statistics", "pool");
                ModelNode returnVal = execute(op);

                // Statistic names here are in CamelCase, unlike the hyphenated names used for
                // datasource configuration.
                poolStatisticsVO.setActiveCount(returnVal.get("ActiveCount").asInt());
                poolStatisticsVO.setAvailableCount(returnVal.get("AvailableCount").asInt());
                poolStatisticsVO.setAverageBlockingTime(returnVal.get("AverageBlockingTime").asLong());
                poolStatisticsVO.setAverageCreationTime(returnVal.get("AverageCreationTime").asLong());
                poolStatisticsVO.setCreatedCount(returnVal.get("CreatedCount").asInt());
                poolStatisticsVO.setDestroyedCount(returnVal.get("DestroyedCount").asInt());
                poolStatisticsVO.setMaxCreationTime(returnVal.get("MaxCreationTime").asLong());
                poolStatisticsVO.setMaxUsedCount(returnVal.get("MaxUsedCount").asInt());
                poolStatisticsVO.setMaxWaitTime(returnVal.get("MaxWaitTime").asLong());
                poolStatisticsVO.setTimedOut(returnVal.get("TimedOut").asInt());
                poolStatisticsVO.setTotalBlockingTime(returnVal.get("TotalBlockingTime").asLong());
                poolStatisticsVO.setTotalCreationTime(returnVal.get("TotalCreationTime").asLong());
                poolStatisticsVOList.add(poolStatisticsVO);
            }
        }
        return poolStatisticsVOList;
    }

    /**
     * Reads the deployment resource recursively with runtime data, then picks the WAR or EAR
     * extraction rule from the name suffix; other suffixes give null.
     */
    public String getContextName(String deploymentName) throws CliException, IOException {
        String context = null;
        final ModelNode deploymentNode = this.readResource(createDeploymentAddress(deploymentName));
        if (isWebArchive(deploymentName)) {
            context = this.extractWebArchiveContext(deploymentNode);
        } else if (isEnterpriseArchive(deploymentName)) {
            context = this.extractEnterpriseArchiveContext(deploymentNode);
        }
        return context;
    }

    /**
     * Execute an operation against the controller
     *
     * @param op operation to invoke
     *
     * @return resulting information
     *
     * @throws CliException if the operation does not succeed
     */
    private ModelNode execute(final ModelNode op) throws IOException, CliException {
        // Wraps the bare ModelNode into an Operation with no attached content streams.
        return execute(OperationBuilder.create(op).build());
    }

    private ModelNode execute(final Operation op) throws IOException, CliException {
        // A successful outcome returns only the "result" child, so callers never see the outcome
        // wrapper.
        final ModelNode result = client.execute(op);
        if (result.hasDefined("outcome") && "success".equals(result.get("outcome").asString())) {
            return result.get("result");
        }
        // A failure description is logged with the full response and becomes the CliException
        // message.
        if (result.hasDefined("failure-description")) {
            logger.log(Level.SEVERE, null, result);
            throw new CliException(result.get("failure-description").toString());
        }
        // Any other non-success response, without a description, is logged and reported with its
        // outcome text.
        logger.log(Level.SEVERE, null, result);
        throw new CliException("Operation outcome is " + result.get("outcome").asString());
    }

    /**
     * Returns a {@link Collection} of {@link Throwable deployment errors}.
     *
     * @return the errors found or an empty collection if no errors were found
     */
    public Collection<Throwable> getErrors() {
        // Lazy creation means callers always get a mutable list, never null; both deployment
        // methods add to this same list.
        if (errors == null) {
            errors = new ArrayList<>();
        }
        return errors;
    }

    /**
     * Encrypts the secret with Blowfish under a fixed key built from the string's default-charset
     * bytes, then writes the ciphertext as hexadecimal text.
     */
    private static String encode(String secret) throws CliException {
        byte[] kbytes = "jaas is the way".getBytes();
        SecretKeySpec key = new SecretKeySpec(kbytes, "Blowfish");
        try {
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encoding = cipher.doFinal(secret.getBytes());
            // BigInteger reads the bytes as a signed two's-complement number, so the hex text
            // drops leading zero bytes and starts with a minus sign when the first byte's top bit
            // is set.
            BigInteger n = new BigInteger(encoding);
            return n.toString(16);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            throw new CliException(e);
        }
    }

    @Override
    public void close() {
        // Closes the management client through StreamUtils.safeClose, so a failure on close is not
        // thrown to the caller.
        StreamUtils.safeClose(client);
    }
}
