/*
 * Orders files by name, ascending and case-sensitive, using String.compareTo.
 */
package br.com.zalleto.atualizador.vo;

import java.util.Comparator;

public class ArquivoVoComparator implements Comparator<ArquivoVO> {

    @Override
    public int compare(ArquivoVO o1, ArquivoVO o2) {
        return o1.getNome().compareTo(o2.getNome());
    }
}
