/*
 * Empty type passed into ServerStatusResponsePacket when a status request arrives.
 */
package ru.mellalix.adcore.protocol.data.status;

public class ServerStatusInfo {
}
