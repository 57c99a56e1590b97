-- Atualizador: schema and first data of the program's own Firebird 3.0 database
--
-- Tables follow the JPA entities in br.com.zalleto.atualizador.persistence and the native SQL
-- of the DAOs (GR_DEPLOYS_LOG has no entity: EmpresaDaoImpl.inserirLog writes it).
-- Plain statements only, each ended by a semicolon, so that isql-fb (-i on an existing
-- database) and a simple JDBC runner that splits the text on semicolons can both run it.
-- No trigger, no SET TERM, no CREATE DATABASE. Key values come from the generators below
-- through GEN_ID in the code.

-- Generators

CREATE GENERATOR GEN_GR_CONF_EMAIL;

CREATE GENERATOR GEN_CONSULTAS_SQL;

CREATE GENERATOR GEN_LI_ACESSOS_WEB;

CREATE GENERATOR GEN_GR_DEPLOYS_LOG;

-- Company (GrCadEmpresa)

CREATE TABLE GR_CAD_EMPRESA (
    COD_EMP             INTEGER NOT NULL,
    EMAILENV_EMP        VARCHAR(100),
    SERVSMTP_EMP        VARCHAR(100),
    PORTA_EMP           INTEGER,
    AUTENTICA_EMP       VARCHAR(1),
    USUEMAIL_EMP        VARCHAR(100),
    SENHAEMAIL_EMP      VARCHAR(50),
    TIPOCRIPTEMAIL_EMP  VARCHAR(25),
    LOGIN_ALT_EMP       VARCHAR(30),
    DTA_ALT_EMP         TIMESTAMP,
    CONSTRAINT PK_GR_CAD_EMPRESA PRIMARY KEY (COD_EMP)
);

-- Updater configuration (GrAtualizadorJava)

CREATE TABLE GR_ATUALIZADOR_JAVA (
    COD_ATU                  INTEGER NOT NULL,
    IPLOCAL_JBOSS_ATU        VARCHAR(15),
    PORTALOCAL_JBOSS_ATU     VARCHAR(6),
    TP_DOWNLOAD_ATU          VARCHAR(4),
    URL_SERVIDOR_ATU         VARCHAR(50),
    FLG_PROXY_ATU            VARCHAR(1),
    USUARIO_PROXY_ATU        VARCHAR(15),
    SENHA_PROXY_ATU          VARCHAR(15),
    IP_PROXY_ATU             VARCHAR(15),
    PORTA_PROXY_ATU          VARCHAR(15),
    AUTENTICA_PROXY_ATU      VARCHAR(1),
    IP_CLI_ATU               VARCHAR(15),
    PORTA_CLI_ATU            VARCHAR(6),
    USUARIO_CLI_ATU          VARCHAR(15),
    SENHA_CLI_ATU            VARCHAR(15),
    USUARIO_FTP_ATU          VARCHAR(15),
    SENHA_FTP_ATU            VARCHAR(15),
    IP_TABDEF_ATU            VARCHAR(15),
    PORTA_TABDEF_ATU         VARCHAR(6),
    CAMINHO_TABDEF_ATU       VARCHAR(100),
    URL_DOWNLOAD_TABDEF_ATU  VARCHAR(100),
    NOME_SERVICO_ATU         VARCHAR(25),
    CONSTRAINT PK_GR_ATUALIZADOR_JAVA PRIMARY KEY (COD_ATU)
);

-- Mail configurations (GrConfEmail), key from GEN_GR_CONF_EMAIL

CREATE TABLE GR_CONF_EMAIL (
    COD_CEM            INTEGER NOT NULL,
    DESCRICAO_CEM      VARCHAR(100),
    PADRAO_CEM         CHAR(1),
    SERVIDOR_SMTP_CEM  VARCHAR(100),
    EMAIL_ENVIO_CEM    VARCHAR(100),
    PORTA_SMTP_CEM     INTEGER,
    USUARIO_EMAIL_CEM  VARCHAR(100),
    SENHA_EMAIL_CEM    VARCHAR(25),
    AUTENTICA_CEM      CHAR(1),
    TIPO_CRIPT_CEM     VARCHAR(25),
    LOGIN_INC_CEM      VARCHAR(30),
    DTA_INC_CEM        TIMESTAMP,
    LOGIN_ALT_CEM      VARCHAR(30),
    DTA_ALT_CEM        TIMESTAMP,
    CONSTRAINT PK_GR_CONF_EMAIL PRIMARY KEY (COD_CEM)
);

-- Managed systems (GrSistemasJava, key GrSistemasJavaPK)

CREATE TABLE GR_SISTEMAS_JAVA (
    COD_EMP_JAP                    INTEGER NOT NULL,
    COD_JAP                        INTEGER NOT NULL,
    NOME_JAP                       VARCHAR(100),
    CONTEXTO_JAP                   VARCHAR(25),
    ATIVO_JAP                      VARCHAR(1),
    PADRAO_NOME_ARQUIVO_JAP        VARCHAR(20),
    JNDI_NAME_JAP                  VARCHAR(50),
    DIR_LOCAL_ATUALIZACOES_JAP     VARCHAR(100),
    DIR_SERVIDOR_ATUALIZACOES_JAP  VARCHAR(100),
    ULTIMA_ATUALIZACAO_JAP         TIMESTAMP,
    LOGIN_INC_JAP                  VARCHAR(30) NOT NULL,
    DAT_INC_JAP                    TIMESTAMP NOT NULL,
    LOGIN_ALT_JAP                  VARCHAR(30),
    DAT_ALT_JAP                    TIMESTAMP,
    SISTEMA_PAI_JAP                INTEGER,
    CONSTRAINT PK_GR_SISTEMAS_JAVA PRIMARY KEY (COD_EMP_JAP, COD_JAP)
);

-- Libraries of a system (GrSistemasJavaLibs, key GrSistemasJavaLibsPK)
-- COD_EMP_SJL and COD_JAP_SJL point at GR_SISTEMAS_JAVA (COD_EMP_JAP, COD_JAP)

CREATE TABLE GR_SISTEMAS_JAVA_LIBS (
    COD_EMP_SJL            INTEGER NOT NULL,
    COD_SJL                INTEGER NOT NULL,
    COD_JAP_SJL            INTEGER,
    ATIVO_SJL              VARCHAR(1),
    NOME_ARQUIVO_SJL       VARCHAR(20),
    DIR_LIB_ORIGEM_SJL     VARCHAR(100),
    DIR_LIB_DESTINO_SJL    VARCHAR(100),
    TIPO_SJL               VARCHAR(3),
    URL_DOWNLOAD_LIBS_SJL  VARCHAR(100),
    CONSTRAINT PK_GR_SISTEMAS_JAVA_LIBS PRIMARY KEY (COD_EMP_SJL, COD_SJL)
);

-- Last tabdef script applied (GrVersao), a single row

CREATE TABLE GR_VERSAO (
    NROSCRIPT  INTEGER NOT NULL,
    DATA       DATE,
    CONSTRAINT PK_GR_VERSAO PRIMARY KEY (NROSCRIPT)
);

-- Start log written by EmpresaDaoImpl.inserirLog (native SQL, no entity), ID from GEN_GR_DEPLOYS_LOG

CREATE TABLE GR_DEPLOYS_LOG (
    ID                  BIGINT NOT NULL,
    EVENTO              VARCHAR(20),
    DEPLOY              VARCHAR(100),
    VERSAO              VARCHAR(30),
    DATA_INICIALIZACAO  TIMESTAMP,
    SO_NOME             VARCHAR(40),
    SO_VERSAO           VARCHAR(40),
    SO_ARQUITETURA      VARCHAR(10),
    JDK_VERSAO          VARCHAR(25),
    JDK_FORNECEDOR      VARCHAR(40),
    JEESERVER_HOME      VARCHAR(100),
    JEESERVER_VERSAO    VARCHAR(40),
    SERVIDOR_NOME       VARCHAR(40),
    CONSTRAINT PK_GR_DEPLOYS_LOG PRIMARY KEY (ID)
);

-- Web access log (LiAcessosWeb, key LiAcessosWebPK), COD_ACS from GEN_LI_ACESSOS_WEB

CREATE TABLE LI_ACESSOS_WEB (
    COD_ACS         INTEGER NOT NULL,
    COD_EMP_USR     INTEGER NOT NULL,
    COD_USR         VARCHAR(15) NOT NULL,
    DTA_ACESSO_USR  TIMESTAMP NOT NULL,
    IP_USR          VARCHAR(40),
    ADM_USR         VARCHAR(1),
    SISTEMA_USR     VARCHAR(15),
    CONSTRAINT PK_LI_ACESSOS_WEB PRIMARY KEY (COD_ACS, COD_EMP_USR)
);

-- SQL executed from the Execute SQL screen (SeConsultasSql, key SeConsultasSqlPK)
-- COD_SQL from GEN_CONSULTAS_SQL, SCRIPT_SQL has no declared size

CREATE TABLE SE_CONSULTAS_SQL (
    COD_EMP_SQL      INTEGER NOT NULL,
    COD_SQL          INTEGER NOT NULL,
    SCRIPT_SQL       BLOB SUB_TYPE TEXT,
    IP_SQL           VARCHAR(16),
    USUARIO_INC_SQL  VARCHAR(15),
    DATA_INC_SQL     TIMESTAMP,
    CONSTRAINT PK_SE_CONSULTAS_SQL PRIMARY KEY (COD_EMP_SQL, COD_SQL)
);

-- Profiles (SePerfil, key SePerfilPK)

CREATE TABLE SE_PERFIL (
    COD_EMP_PRF  INTEGER NOT NULL,
    COD_PRF      INTEGER NOT NULL,
    DESCR_PRF    VARCHAR(70),
    MODULOS_PRF  VARCHAR(25),
    CONSTRAINT PK_SE_PERFIL PRIMARY KEY (COD_EMP_PRF, COD_PRF)
);

-- Users (SeUsuario, key SeUsuarioPK)
-- COD_EMP_USR and COD_PRF_USR point at SE_PERFIL (COD_EMP_PRF, COD_PRF)
-- SENHAWEB_USR holds the web password in the form Utils.cifrarDescifrar reads back

CREATE TABLE SE_USUARIO (
    COD_EMP_USR       INTEGER NOT NULL,
    COD_USR           VARCHAR(4) NOT NULL,
    COD_PRF_USR       INTEGER,
    NOME_USR          VARCHAR(50),
    LOGIN_USR         VARCHAR(30) NOT NULL,
    SENHA_USR         VARCHAR(100),
    TIPO_USR          VARCHAR(20),
    CARGO_USR         VARCHAR(20),
    STATUS_USR        VARCHAR(1),
    MENSAGEM_USR      VARCHAR(50),
    SENHAN_USR        VARCHAR(1),
    SENHAM_USR        VARCHAR(1),
    ATIVO_USR         VARCHAR(11),
    DVATIVA_USR       VARCHAR(1),
    DVAJUIZADA_USR    VARCHAR(1),
    DVEXERCICIO_USR   VARCHAR(1),
    DESCONTO_USR      VARCHAR(1),
    PARATIVA_USR      VARCHAR(1),
    PARAJUIZADA_USR   VARCHAR(1),
    PAREXERCICIO_USR  VARCHAR(1),
    REPARCELA_USR     VARCHAR(1),
    BLOQTENT_USR      VARCHAR(1),
    NROTENT_USR       INTEGER,
    FOTO_USR          BLOB SUB_TYPE BINARY,
    USUWEB_USR        VARCHAR(1),
    SENHAWEB_USR      VARCHAR(30),
    LOGINWEB_USR      VARCHAR(30),
    CONSTRAINT PK_SE_USUARIO PRIMARY KEY (COD_EMP_USR, COD_USR)
);

-- First data

-- Company 1: every screen and DAO works on company 1 (Constantes.EMPRESA)

INSERT INTO GR_CAD_EMPRESA (COD_EMP) VALUES (1);

-- One profile and one active web user
-- The login query wants USUWEB_USR 'S', ATIVO_USR 'Ativado' and upper(LOGIN_USR) equal to the
-- typed login, so the login is ADMIN. The password is admin, stored as
-- Utils.cifrarDescifrar('admin') which is ROT47 of it

INSERT INTO SE_PERFIL (COD_EMP_PRF, COD_PRF, DESCR_PRF) VALUES (1, 1, 'Administrador');

INSERT INTO SE_USUARIO (COD_EMP_USR, COD_USR, COD_PRF_USR, NOME_USR, LOGIN_USR, ATIVO_USR, USUWEB_USR, SENHAWEB_USR, LOGINWEB_USR)
VALUES (1, '1', 1, 'Administrador', 'ADMIN', 'Ativado', 'S', '25>:?', 'ADMIN');

-- Configuration 1: everything on this machine
-- management API 127.0.0.1:9990, the server itself 127.0.0.1:8080, tabdef database 127.0.0.1:3050
-- The FTP user and password are left empty: they belong to the FTP server in use

INSERT INTO GR_ATUALIZADOR_JAVA (COD_ATU, IPLOCAL_JBOSS_ATU, PORTALOCAL_JBOSS_ATU, TP_DOWNLOAD_ATU, URL_SERVIDOR_ATU,
    FLG_PROXY_ATU, AUTENTICA_PROXY_ATU, IP_CLI_ATU, PORTA_CLI_ATU,
    IP_TABDEF_ATU, PORTA_TABDEF_ATU, CAMINHO_TABDEF_ATU, URL_DOWNLOAD_TABDEF_ATU, NOME_SERVICO_ATU)
VALUES (1, '127.0.0.1', '8080', 'FTP', '127.0.0.1',
    'N', 'N', '127.0.0.1', '9990',
    '127.0.0.1', '3050', '/var/lib/atualizador/tabdef/TABDEF.FDB', 'http://127.0.0.1:8000/tabdef/TABDEF.rar', 'wildfly');

-- No tabdef script applied yet

INSERT INTO GR_VERSAO (NROSCRIPT, DATA) VALUES (0, CURRENT_DATE);
