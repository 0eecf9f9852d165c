/*
 * Holds one recado as thirteen strings, set once by the constructor and read through getters;
 * there are no setters. RecadosAdapter reads only the name, description, date and link.
 */
package br.com.dormelin;

public class RecadosItens {
    private String REC_ID;
    private String REC_NOME;
    private String REC_CIDADE;
    private String REC_ESTADO;
    private String REC_DESCRICAO;
    private String REC_AUDIO;
    private String REC_STATUS;
    private String REC_DATA;
    private String REC_IP;
    private String REC_EXT_ID;
    private String REC_TIPO;
    private String REC_SIT_ID;
    private String REC_LINK;

    /**
     * Every parameter is a String taken by position, so two swapped arguments still compile. The
     * order follows the field declarations above, from REC_ID to REC_LINK.
     */
    public RecadosItens(String REC_ID, String REC_NOME, String REC_CIDADE, String REC_ESTADO, String REC_DESCRICAO, String REC_AUDIO, String REC_STATUS, String REC_DATA, String REC_IP, String REC_EXT_ID, String REC_TIPO, String REC_SIT_ID, String REC_LINK) {
        this.REC_ID = REC_ID;
        this.REC_NOME = REC_NOME;
        this.REC_CIDADE = REC_CIDADE;
        this.REC_ESTADO = REC_ESTADO;
        this.REC_DESCRICAO = REC_DESCRICAO;
        this.REC_AUDIO = REC_AUDIO;
        this.REC_STATUS = REC_STATUS;
        this.REC_DATA = REC_DATA;
        this.REC_IP = REC_IP;
        this.REC_EXT_ID = REC_EXT_ID;
        this.REC_TIPO = REC_TIPO;
        this.REC_SIT_ID = REC_SIT_ID;
        this.REC_LINK = REC_LINK;
    }

    public String getREC_ID() {
        return REC_ID;
    }
    public String getREC_NOME() {
        return REC_NOME;
    }
    public String getREC_CIDADE() {
        return REC_CIDADE;
    }
    public String getREC_ESTADO() {
        return REC_ESTADO;
    }
    public String getREC_DESCRICAO() {
        return REC_DESCRICAO;
    }
    public String getREC_AUDIO() {
        return REC_AUDIO;
    }
    public String getREC_STATUS() {
        return REC_STATUS;
    }
    /**
     * RecadosAdapter shows this string as is in text_recados_data, with no date parsing or
     * formatting.
     */
    public String getREC_DATA() {
        return REC_DATA;
    }
    public String getREC_IP() {
        return REC_IP;
    }
    public String getREC_EXT_ID() {
        return REC_EXT_ID;
    }
    public String getREC_TIPO() {
        return REC_TIPO;
    }
    public String getREC_SIT_ID() {
        return REC_SIT_ID;
    }
    /**
     * RecadosAdapter calls isEmpty() on this value and passes it to Log.e, so it expects a
     * non-null string. An empty one marks a text-only recado, and any other value is used as the
     * MediaPlayer data source.
     */
    public String getREC_LINK() {
        return REC_LINK;
    }
}
