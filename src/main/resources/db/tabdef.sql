-- Tabdef: schema of the Firebird 3.0 database that delivers the update scripts
--
-- SessionBeanTabdef.recuperarScripts reads it over plain JDBC:
--   SELECT NROSCRIPT_ATU, DESCRI_ATU, SCRIPT_ATU FROM ATUALIZACAO WHERE NROSCRIPT_ATU > n ORDER BY NROSCRIPT_ATU
-- and SessionBeanAtualizarBaseDados applies each SCRIPT_ATU to the Atualizador database, then
-- records the last NROSCRIPT_ATU applied in GR_VERSAO there.
-- Plain statements only, each ended by a semicolon.

CREATE TABLE ATUALIZACAO (
    NROSCRIPT_ATU  INTEGER NOT NULL,
    DESCRI_ATU     VARCHAR(60),
    SCRIPT_ATU     BLOB SUB_TYPE TEXT,
    CONSTRAINT PK_ATUALIZACAO PRIMARY KEY (NROSCRIPT_ATU)
);
