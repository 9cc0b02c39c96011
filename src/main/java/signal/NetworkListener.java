package signal;

import service.ApiService;

/**
 * What the engine hands to CellMonitor.init: the lookups the cell monitor makes for the
 * signal data it collects.
 */
public class NetworkListener extends ApiService {
}
