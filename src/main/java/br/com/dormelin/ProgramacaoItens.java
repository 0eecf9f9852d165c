/*
 * Holds one schedule entry as five strings set by the constructor and exposed only through
 * getters. ProgramacaoAdapter shows the program name, start time and host name, loads LOC_FOTO as
 * an image URL, and compares PRG_INICIO with the stored current start time.
 */
package br.com.dormelin;

public class ProgramacaoItens {
    private String PRO_NAME;
    private String PRG_INICIO;
    private String PRG_QUANDO;
    private String LOC_NOME;
    private String LOC_FOTO;

    public ProgramacaoItens(String PRO_NAME, String PRG_INICIO, String PRG_QUANDO, String LOC_NOME, String LOC_FOTO) {
        this.PRO_NAME = PRO_NAME;
        this.PRG_INICIO = PRG_INICIO;
        this.PRG_QUANDO = PRG_QUANDO;
        this.LOC_NOME = LOC_NOME;
        this.LOC_FOTO = LOC_FOTO;
    }

    public String getPRO_NAME() {
        return PRO_NAME;
    }
    public String getPRG_INICIO() {
        return PRG_INICIO;
    }
    public String getPRG_QUANDO() {
        return PRG_QUANDO;
    }
    public String getLOC_NOME() {
        return LOC_NOME;
    }
    public String getLOC_FOTO() {
        return LOC_FOTO;
    }
}
