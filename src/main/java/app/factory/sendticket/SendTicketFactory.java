/*
 * Dagger factory that produces a TaskApi by asking SendTicketRepositoryProvider to build a
 * send-ticket repository from a source holder and an entity data mapper. get() resolves both
 * providers on every call and passes the results to provideSendTicket, which rejects a null
 * result.
 */
package app.factory.sendticket;

import api2.TaskApi;

import co.garriren.city.data.api.datasource.send_ticket.SendTicketSourceHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import factory.SendTicketEntityDataMapper;

import javax.inject.Provider;

public final class SendTicketFactory implements Factory<TaskApi> {
  public final SendTicketRepositoryProvider repository;
  public final Provider<SendTicketSourceHolder> remoteSource;
  public final Provider<SendTicketEntityDataMapper> mapper;

  public SendTicketFactory(SendTicketRepositoryProvider repository, Provider<SendTicketSourceHolder> remoteSource, Provider<SendTicketEntityDataMapper> mapper) {
    this.repository = repository;
    this.remoteSource = remoteSource;
    this.mapper = mapper;
  }

  public static SendTicketFactory create(SendTicketRepositoryProvider repository, Provider<SendTicketSourceHolder> remoteSource, Provider<SendTicketEntityDataMapper> mapper) {
    return new SendTicketFactory(repository, remoteSource, mapper);
  }

  public static TaskApi provideSendTicket(SendTicketRepositoryProvider repository, SendTicketSourceHolder source, SendTicketEntityDataMapper mapper) {
    // checkNotNullFromProvides throws a NullPointerException if createSendTicketRepository returns
    // null, rather than handing null to callers.
    return Preconditions.checkNotNullFromProvides(repository.createSendTicketRepository(source, mapper));
  }

  @Override
  public TaskApi get() {
    // Nothing is cached, so each get() asks both providers again and builds a new repository.
    return SendTicketFactory.provideSendTicket(this.repository, this.remoteSource.get(), this.mapper.get());
  }
}
