/*
 * Reads JVM memory figures for the installation held by the shared atualizadorMB and turns them
 * into a horizontal bar chart. init queries first and builds the chart only when the query
 * produced a MemoriaVO. On failure memoryChart stays null and only the bundle error message
 * remains. The chart has a heap and a non-heap series, each with Max, Used, Committed and Init
 * bars in megabytes.
 */
package br.com.zalleto.atualizador.mb;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanJVMLocal;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.vo.MemoriaVO;
import br.com.zalleto.util.Utils;

import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.chart.Axis;
import org.primefaces.model.chart.AxisType;
import org.primefaces.model.chart.CartesianChartModel;
import org.primefaces.model.chart.ChartSeries;
import org.primefaces.model.chart.HorizontalBarChartModel;

@ManagedBean
@ViewScoped
public class ConsultarMemoriaMB implements Serializable {
    
    private MemoriaVO memoria;
    
    private HorizontalBarChartModel memoryChart;
    
    /**
     * Injected before init runs; its getGrAtualizadorJava() tells the session bean which
     * installation to query.
     */
    @ManagedProperty(value="#{atualizadorMB}")
    private AtualizadorMB atualizadorMB;
    
    @EJB
    SessionBeanJVMLocal ejbJVM;
    
    @PostConstruct
    public void init() {                
        
        consultarJVM();
        
        // Without memoria (the query failed) there is no chart, only the error message.
        if (memoria != null) {
            montarGrafico();
        }
    }    
    
    /**
     * Requires memoria to be non-null. Each byte count goes through Utils.convertByteToMB, and
     * intValue() drops any fraction, so every bar is a whole number of megabytes.
     */
    private void montarGrafico() {
        
        memoryChart = new HorizontalBarChartModel();

        ChartSeries heap = new ChartSeries();
        heap.setLabel("Heap Usage");

        heap.set("Max", Utils.convertByteToMB(memoria.getHeapMemoryUsage().getMax()).intValue());
        heap.set("Used", Utils.convertByteToMB(memoria.getHeapMemoryUsage().getUsed()).intValue());
        heap.set("Committed", Utils.convertByteToMB(memoria.getHeapMemoryUsage().getCommitted()).intValue());
        heap.set("Init", Utils.convertByteToMB(memoria.getHeapMemoryUsage().getInit()).intValue());

        ChartSeries nonHeap = new ChartSeries();
        nonHeap.setLabel("Non Heap Usage");

        nonHeap.set("Max", Utils.convertByteToMB(memoria.getNonHeapMemoryUsage().getMax()).intValue());
        nonHeap.set("Used", Utils.convertByteToMB(memoria.getNonHeapMemoryUsage().getUsed()).intValue());
        nonHeap.set("Committed", Utils.convertByteToMB(memoria.getNonHeapMemoryUsage().getCommitted()).intValue());
        nonHeap.set("Init", Utils.convertByteToMB(memoria.getNonHeapMemoryUsage().getInit()).intValue());

        memoryChart.addSeries(heap);
        memoryChart.addSeries(nonHeap);

        memoryChart.setTitle("JVM Status");
        memoryChart.setLegendPosition("se");
        memoryChart.setStacked(false);
        memoryChart.setAnimate(true);

        // The X axis bounds are fixed at 0 to 2048 with ticks every 128 instead of being taken
        // from the data, so they stay the same whatever Max reports.
        Axis xAxis = memoryChart.getAxis(AxisType.X);
        xAxis.setLabel("Memória");
        xAxis.setMin(0);
        xAxis.setMax(2048);
        xAxis.setTickInterval("128");
        
    }
    
    private void consultarJVM() {
        
        try {
            // On exception memoria keeps its earlier value, which is null on first load; that null
            // is what makes init skip the chart.
            memoria = ejbJVM.recuperarInformacoesJVM(atualizadorMB.getGrAtualizadorJava());
        } catch (AtualizadorException ex) {
            JsfUtil.addErrorMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS, ex.getMensagem(), new Object[]{ex.getMessage()});
        }
    }

    public void setAtualizadorMB(AtualizadorMB atualizadorMB) {
        this.atualizadorMB = atualizadorMB;
    }

    public MemoriaVO getMemoria() {
        return memoria;
    }

    public void setMemoria(MemoriaVO memoria) {
        this.memoria = memoria;
    }

    /**
     * Returned as the CartesianChartModel supertype, although the field and the setter use
     * HorizontalBarChartModel.
     */
    public CartesianChartModel getMemoryChart() {
        return memoryChart;
    }

    public void setMemoryChart(HorizontalBarChartModel memoryChart) {
        this.memoryChart = memoryChart;
    }
    
}
