package i2

import app.ads2.AdNetwork

class AdNetworkClient : AdNetwork()
