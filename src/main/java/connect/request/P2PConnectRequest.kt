/*
 * Holds an optional list of serial numbers for a P2P connect request.
 */
package connect.request

data class P2PConnectRequest (
    var serialNumber: List<String>? = null,
){
    override fun toString(): String {
        return "LibraryP2PConnectRequest(serialNumber=$serialNumber)"
    }
}
