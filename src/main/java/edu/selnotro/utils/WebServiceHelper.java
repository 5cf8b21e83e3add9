/*
 * Builds one Axis client per WSDL location and reuses it for dynamic SOAP calls. getInstance
 * parses the WSDL once, takes a service entry from the symbol table and a port that has a SOAP
 * address, and caches the resulting helper. invoke then creates a fresh Call on that port for each
 * operation name and returns its result cast to the caller's type.
 */
package edu.selnotro.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.wsdl.Port;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.wsdl.gen.Parser;
import org.apache.axis.wsdl.symbolTable.ServiceEntry;
import org.apache.axis.wsdl.symbolTable.SymTabEntry;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebServiceHelper {
    private static Log log = LogFactory.getLog(WebServiceHelper.class);

    /**
     * Maps each location to one canonical String instance, which getInstance uses as its lock
     * object.
     */
    private static ConcurrentMap<String, String> wsdls = new ConcurrentHashMap<String, String>();
    private static Map<String, WebServiceHelper> helperCache = new ConcurrentHashMap<String, WebServiceHelper>();

    private Service service;
    private QName portName;

    public static WebServiceHelper getInstance(String wsdlLocation) throws Exception {
        if (StringUtils.isEmpty(wsdlLocation)) {
            throw new RuntimeException("wsdlLocation not set");
        }
        // Equal but distinct strings from different callers resolve to the same instance here, so
        // the synchronized block below serialises them.
        wsdls.putIfAbsent(wsdlLocation, wsdlLocation);
        wsdlLocation = wsdls.get(wsdlLocation);
        WebServiceHelper helper = helperCache.get(wsdlLocation);
        if(helper == null) {
            synchronized(wsdlLocation) {
                // Checked again inside the lock so a thread that waited while another built the
                // helper reuses it instead of parsing the WSDL again.
                helper = helperCache.get(wsdlLocation);
                if(helper == null) {
                    helper = new WebServiceHelper();
                    Parser wsdlParser = new Parser();
                    if (log.isDebugEnabled()) {
                        log.debug("Reading WSDL document from '" + wsdlLocation + "'");
                    }
                    wsdlParser.run(wsdlLocation);
                    // Takes the first ServiceEntry met while iterating the symbol table's HashMap,
                    // so with several services the choice follows that map's order.
                    javax.wsdl.Service _service = ((ServiceEntry) getSymTabEntry(wsdlParser, ServiceEntry.class)).getService();
                    helper.service = new Service(wsdlParser, _service.getQName());
                    Port port = selectPort(_service.getPorts());
                    helper.portName = QName.valueOf(port.getName());
                    helperCache.put(wsdlLocation, helper);
                }
            }
        }
        return helper;
    }

    @SuppressWarnings("unchecked")
    public <T> T invoke(String method, Object ... args) throws Exception {
        // A new Call per invocation; the shared Service and port name are only read here.
        Call call = createCall(method);
        return (T) call.invoke(args);
    }

    private static SymTabEntry getSymTabEntry(Parser wsdlParser, Class cls) {
        HashMap<QName, Vector<SymTabEntry>> map = wsdlParser.getSymbolTable().getHashMap();
        for (Vector<SymTabEntry> v : map.values()) {
            for (SymTabEntry symTabEntry : v) {
                if (cls.isInstance(symTabEntry)) {
                    return symTabEntry;
                }
            }
        }
        return null;
    }

    /**
     * Picks the first port, in the map's iteration order, that carries a SOAP address extension.
     */
    private static Port selectPort(Map<String, Port> ports) {
        for (Port port : ports.values()) {
            for (Object obj : port.getExtensibilityElements()) {
                if (obj instanceof SOAPAddress) {
                    return port;
                }
            }
        }
        return null;
    }

    private Call createCall(String method) throws ServiceException {
        return (Call) service.createCall(portName, QName.valueOf(method));
    }

}
